/*
 * Runs a keep-alive loop on the main looper. A what-2 message reconnects ChatManager when it has
 * no connection or no logged-in user, then reposts itself through the manager's handler five
 * minutes later, so the loop ends once active is false.
 */
package com.selrovia.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class ConnectionHandler extends Handler {
   private ChatManager layer;

   ConnectionHandler(ChatManager cm) {
      super(Looper.getMainLooper());
      this.layer = cm;
   }

   public final void handleMessage(Message msg) {
      switch(msg.what) {
         case 2:
            // While active, reconnects when needed and checks again after five minutes.
            if(this.layer.active) {
               if(this.layer.connection == null || this.layer.connection.getUser() == null) {
                  this.layer.connect();
               } else {
                  Log.i("ChatLayer", "XMPP connected");
               }

               // The repost sits inside the active check, so one message with active false stops
               // the cycle for good.
               Message message = this.layer.handler.obtainMessage(2);
               this.layer.handler.sendMessageDelayed(message, 300000L);
            }
            break;
         default:
            break;
      }
      super.handleMessage(msg);
   }
}
