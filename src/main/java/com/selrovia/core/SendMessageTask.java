/*
 * Sends one outgoing chat message as an AsyncTask and then records it locally. The background step
 * builds a ChatPacket with the body, the app's current latitude and longitude, the content type
 * and the sender's name and face. It sends the packet only when the connection exists and has a
 * logged-in user, noting the outcome in sent. onPostExecute then runs on the main thread: it
 * inserts or updates the recipient's conversation row and inserts a session row whose state
 * reflects that outcome.
 */
package com.selrovia.core;

import android.os.AsyncTask;
import android.util.Log;

import com.selrovia.service.ChatDatabase;
import com.selrovia.service.Conversation;
import com.selrovia.service.MessageRecord;
import com.selrovia.service.SelrelorProvider;
import com.selrovia.service.XmppMessage;
import com.selrelor.Appdata;

final class SendMessageTask extends AsyncTask {
   private final XmppMessage message;
   /**
    * Written by the background step and read in onPostExecute. It stays false when there is no
    * logged-in connection or sendPacket throws.
    */
   private boolean sent;
   private ChatManager layer;

   SendMessageTask(ChatManager layer, XmppMessage msg) {
      this.layer = layer;
      this.message = msg;
   }

   private Void sendMessage() {
      this.sent = false;
      String jid = "";
      if(this.layer.connection != null) {
         jid = this.layer.connection.getUser();
         Log.i("ChatLayer", "connection:" + this.layer.connection.toString());
      }

      // Falls back to the plain user id when no jid is cached for it.
      String toJid = (String)this.layer.jidCache.get(this.message.jid);
      if(toJid == null) {
         toJid = this.message.jid;
      }

      ChatPacket packet = new ChatPacket(toJid, org.jivesoftware.smack.packet.Message.Type.chat);
      packet.setBody(this.message.body);
      packet.setLatitude(String.valueOf(Appdata.getInstance().getLatitudeValue()));
      packet.setLongitude(String.valueOf(Appdata.getInstance().getLongitudeValue()));
      // The numeric message type travels as a string in the packet.
      packet.setContentType(String.valueOf(this.message.type));
      packet.setUserName(this.message.senderName);
      packet.setUserFace(this.message.senderFace);
      Log.i("ChatLayer", "I jid=" + jid + " to:" + toJid + "mUserid = " + this.layer.chatJid);
      if(this.layer.connection != null && this.layer.connection.getUser() != null) {
         try {
            this.layer.connection.sendPacket(packet);
            this.sent = true;
         } catch (Exception e) {
            this.sent = false;
            Log.i("ChatLayer", e.toString());
         }
      } else {
         Log.i("ChatLayer", "XMPP connection error");
      }

      return null;
   }

   protected final Object doInBackground(Object... params) {
      return this.sendMessage();
   }

   protected final void onPostExecute(Object result) {
      // Looks up by the message's plain jid, not the cached toJid, so the conversation key stays
      // the same however the address was resolved.
      Conversation existing = ChatDatabase.findByUserId(this.layer.context.getContentResolver(), this.message.jid);
      Conversation record;
      if(existing == null) {
         record = ChatManager.toSentConversation(this.message, null);
         this.layer.context.getContentResolver().insert(SelrelorProvider.CHAT_MESSAGE_URI, record.toContentValues());
      } else {
         record = ChatManager.toSentConversation(this.message, existing);
         ChatDatabase.update(this.layer.context.getContentResolver(), record.toContentValues(), record.chatUserId);
      }

      // The session row takes the coordinates from the conversation record just built.
      MessageRecord session = ChatManager.toSentRecord(this.message, record.latitude, record.longitude);
      // State 0 means sent and 1 means not sent. With a null connection, sent stays false and the
      // row is still stored, with state 1, so unsent messages remain visible locally.
      if(this.sent) {
         session.state = 0;
      } else {
         session.state = 1;
      }

      this.layer.context.getContentResolver().insert(SelrelorProvider.CHAT_SESSION_URI, session.toContentValues());
   }

   protected final void onPreExecute() {}
}
