/*
 * Handles each incoming XMPP message packet for ChatManager. It wraps the packet as a ChatPacket
 * and builds a received MessageRecord, then branches on chat-state extensions. An active state
 * updates stored outgoing records and a gone state is dropped. Anything else is stored as a new
 * session row, merged into that user's conversation row and announced with a notification, and a
 * status goes back when the sender's chat is the one open.
 */
package com.selrovia.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.util.Log;

import com.selrovia.service.ChatDatabase;
import com.selrovia.service.Conversation;
import com.selrovia.service.MessageRecord;
import com.selrovia.service.SelrelorProvider;

final class IncomingMessageListener implements org.jivesoftware.smack.PacketListener {
   private ChatManager layer;

   IncomingMessageListener(ChatManager cm) {
      this.layer = cm;
   }

   public final void processPacket(org.jivesoftware.smack.packet.Packet packet) {
      String xml = packet.toXML();
      Log.i("ChatLayer", "message received-" + packet.toXML());
      ChatPacket message = new ChatPacket((org.jivesoftware.smack.packet.Message)packet);
      // The record is built before the branch, so state-only packets are converted too; their
      // chatUserId selects the rows to update.
      MessageRecord session = this.layer.toReceivedRecord(message);
      if(packet.getExtension("active", "http://jabber.org/protocol/chatstates") != null) {
         // The peer is active: mark our unread outgoing messages to this user with state 4.
         ContentResolver resolver = this.layer.context.getContentResolver();
         String chatUserId = session.chatUserId;
         ContentValues values = new ContentValues();
         values.put("state", Integer.valueOf(4));

         try {
            // The update only touches rows we own (owner=0) still in state 0, so it cannot demote
            // records already in another state. A failed update is swallowed and the packet is
            // simply dropped.
            resolver.update(SelrelorProvider.CHAT_SESSION_URI, values, "chat_user_id = ? and owner=0 and state=0", new String[]{chatUserId});
         } catch (Exception ignored) {
         }
      } else if(packet.getExtension("gone", "http://jabber.org/protocol/chatstates") == null) {
         // Reached only when neither active nor gone is present; each such packet inserts exactly
         // one session row.
         this.layer.context.getContentResolver().insert(SelrelorProvider.CHAT_SESSION_URI, session.toContentValues());
         Conversation existing = ChatDatabase.findByUserId(this.layer.context.getContentResolver(), session.chatUserId);
         Conversation record;
         // The conversation row is keyed by chat user id. A user's first message inserts it, and
         // later messages rebuild it from the existing row and update it in place.
         if(existing == null) {
            record = this.layer.toReceivedConversation(message, null);
            this.layer.context.getContentResolver().insert(SelrelorProvider.CHAT_MESSAGE_URI, record.toContentValues());
         } else {
            record = this.layer.toReceivedConversation(message, existing);
            ChatDatabase.update(this.layer.context.getContentResolver(), record.toContentValues(), record.chatUserId);
         }

         String text = record.content;
         // Types 1 and 2 show a fixed notification text instead of the content; every other type
         // shows the content as received.
         switch(record.type) {
            case 1:
               text = "我的位置，来看看我在哪里。";
               break;
            case 2:
               text = "发了个图片给你，快来看看吧。";
               break;
            default:
               break;
         }

         this.layer.showNewMessageNotification(record.chatUserId, record.userName, record.userFace, text);
         // The open-chat id is compared ignoring case, so an id that differs only in letter case
         // still triggers the status reply.
         if(this.layer.openChatJid != null && this.layer.openChatJid != "" && this.layer.openChatJid.equalsIgnoreCase(session.chatUserId)) {
            this.layer.sendStatus(session.chatUserId);
         }
      }

   }
}
