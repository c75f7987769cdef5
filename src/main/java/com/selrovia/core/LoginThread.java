/*
 * Performs the blocking connect-and-login sequence for ChatManager off the main thread. Each stage
 * runs only if the previous one succeeded: connect; register the message, presence and connection
 * listeners; log in with the manager's user id and password under the resource Chat-Android and
 * send a LoginPacket; then fetch the roster, attach its listener, broadcast it and take the wake
 * lock. A failure in the first three stages ends the thread early.
 */
package com.selrovia.core;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.OfflineMessageManager;

import android.util.Log;

final class LoginThread extends Thread {
   private ChatManager layer;

   LoginThread(ChatManager cm) {
      this.layer = cm;
   }

   public final void run() {
      try {
         this.layer.connection.connect();
      } catch (Exception e) {
         String error = "\u8fde\u63a5\u804a\u5929\u670d\u52a1\u5668\u5931\u8d25" + e.toString() + "81101";
         Log.i("ChatLayer", error);
         return;
      }

      try {
         // Listeners are registered before login. An IllegalStateException here ends the thread
         // without logging anything.
         this.layer.connection.addPacketListener(this.layer.chatListener, new PacketTypeFilter(Message.class));
         this.layer.connection.addPacketListener(this.layer.presenceListener, new PacketTypeFilter(Presence.class));
         this.layer.connection.addConnectionListener(this.layer.connectionListener);
      } catch (IllegalStateException e) {
         return;
      }

      try {
         Log.i("ChatLayer", "USER_ID:" + this.layer.chatUserId);
         this.layer.connection.login(this.layer.chatUserId, this.layer.chatPassword, "Chat-Android");
         LoginPacket loginPacket = new LoginPacket(this.layer, this.layer.chatJid);
         this.layer.connection.sendPacket(loginPacket);
      } catch (Exception e) {
         Log.i("ChatLayer", e.toString());
         return;
      }

      try {
         // Roster work runs only after login succeeded, because any login or send failure above
         // has already returned.
         this.layer.roster = this.layer.connection.getRoster();
         this.layer.roster.addRosterListener(this.layer.rosterListener);
         ChatManager.broadcastRoster(this.layer);
         // Acquires the wake lock only if it exists and is not already held, so repeated logins do
         // not stack acquisitions.
         if(this.layer.wakeLock != null && !this.layer.wakeLock.isHeld()) {
            this.layer.wakeLock.acquire();
         }

         OfflineMessageManager manager = new OfflineMessageManager(this.layer.connection);

         try {
            manager.supportsFlexibleRetrieval();
         } catch (XMPPException ignored) {
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
