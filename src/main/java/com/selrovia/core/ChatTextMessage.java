package com.selrovia.core;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/** 纯文本聊天消息 */
final class ChatTextMessage extends Packet {
	private ChatManager layer;
	private String fromJid;
	private String text;

	ChatTextMessage(ChatManager cm, String from, String text) {
		this.layer = cm;
		this.fromJid = from;
		this.text = text;
	}

	@Override
	public final String toXML() {
		// Both the sender JID and the text are XML-escaped, so quotes, < or & cannot break the
		// stanza.
		return "<message from=\"" + StringUtils.escapeForXML(fromJid) + "\" type=\"chat\"><body>" + StringUtils.escapeForXML(text) + "</body></message>";
	}
}
