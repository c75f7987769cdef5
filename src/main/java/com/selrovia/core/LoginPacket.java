package com.selrovia.core;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/** 登录后发出的上线状态 (presence), 服务器随后投递离线消息 */
final class LoginPacket extends Packet {
	private ChatManager layer;
	private String fromJid;

	LoginPacket(ChatManager cm, String from) {
		this.layer = cm;
		this.fromJid = from;
	}

	@Override
	public final String toXML() {
		// The stanza carries only the escaped from attribute, with no type or status.
		return "<presence from=\"" + StringUtils.escapeForXML(fromJid) + "\"></presence>";
	}
}
