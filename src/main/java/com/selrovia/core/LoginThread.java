package com.selrovia.core;

import a.a.a.ad;

import android.util.Log;

final class LoginThread extends Thread {
   private ChatManager layer;

   LoginThread(ChatManager cm) {
      this.layer = cm;
   }

   public final void run() {
      try {
         this.layer.connection.s();
      } catch (Exception e) {
         String error = "\u8fde\u63a5\u804a\u5929\u670d\u52a1\u5668\u5931\u8d25" + e.toString() + "81101";
         Log.i("ChatLayer", e.getLocalizedMessage());
         return;
      }

      try {
         this.layer.connection.a(this.layer.chatListener, new a.a.a.b.b_2(a.a.a.a.u.class));
         this.layer.connection.a(this.layer.presenceListener, new a.a.a.b.b_2(a.a.a.a.x.class));
         this.layer.connection.a(this.layer.connectionListener);
      } catch (IllegalStateException e) {
         return;
      }

      try {
         Log.i("ChatLayer", "USER_ID:" + this.layer.chatUserId);
         this.layer.connection.a(this.layer.chatUserId, this.layer.chatUserFace, "Chat-Android");
         LoginPacket loginPacket = new LoginPacket(this.layer, this.layer.chatJid);
         this.layer.connection.a(loginPacket);
      } catch (Exception e) {
         Log.i("ChatLayer", e.getLocalizedMessage());
         return;
      }

      try {
         this.layer.roster = this.layer.connection.h();
         this.layer.roster.a(this.layer.chatStateListener);
         ChatManager.access$1100(this.layer);
         if(this.layer.wakeLock != null && !this.layer.wakeLock.isHeld()) {
            this.layer.wakeLock.acquire();
         }

         a.a.b.a_2 manager = new a.a.b.a_2(this.layer.connection);

         try {
            manager.a();
         } catch (ad ignored) {
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
