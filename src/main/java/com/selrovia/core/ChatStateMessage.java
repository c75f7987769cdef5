/*
 * Builds the XML of a chat-type message that carries only an active chat-state element, with the
 * sender and recipient JIDs given at construction escaped into its attributes.
 */
package com.selrovia.core;

import org.jivesoftware.smack.packet.Packet;

final class ChatStateMessage extends Packet {
	private ChatManager connection;	
	private String fromJid=null,toJid=null;
	public ChatStateMessage(final ChatManager connection, final String from, final String to) {
		super();
		this.connection = connection;
		this.fromJid =from;
		this.toJid=to;		
	}


	@Override
	public final String toXML() {
		return "<message " + "from=\"" + escapeAttribute(this.fromJid) + "\" " + "to=\"" + escapeAttribute(this.toJid) + "\" "
				+ "type=\"chat\">"
				+ "<active xmlns=\"http://jabber.org/protocol/chatstates\"></active>"+"</message>";
	}

	// Escapes text for use inside an XML attribute value.
	private static String escapeAttribute(final String value) {
		if (value == null)
			return null;
		// & is replaced first so that the ampersands in entities added by the later replacements
		// are not escaped a second time.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
