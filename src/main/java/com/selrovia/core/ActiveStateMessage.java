/*
 * Builds a raw XMPP chat message carrying only a chat-state active element, sent from the current
 * user's id on the chat service domain to the chat that ChatManager has open.
 */
package com.selrovia.core;

import com.selrelor.Appdata;

final class ActiveStateMessage extends org.jivesoftware.smack.packet.Packet {
   private ChatManager layer;

   ActiveStateMessage(ChatManager cm) {
      this.layer = cm;
   }

   public final String toXML() {
      return "<message from=\'" + new StringBuilder(String.valueOf(Appdata.getInstance().getCurrentUser().getUserId())).append("@chat.service.example").toString() + "\'" + " to=\'" + this.layer.openChatJid + "\'" + " type=\'chat\'" + "><active xmlns=\'http://jabber.org/protocol/chatstates\'" + "></active></message>";
   }
}
