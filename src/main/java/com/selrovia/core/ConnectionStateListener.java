/*
 * Logs, under the ChatLayer tag, when the XMPP connection closes normally or on error. The
 * reconnection callbacks are empty, so this listener takes no action when Smack reconnects or
 * fails to.
 */
package com.selrovia.core;

import android.util.Log;

final class ConnectionStateListener implements org.jivesoftware.smack.ConnectionListener {
   private ChatManager layer;

   ConnectionStateListener(ChatManager cm) {
      this.layer = cm;
   }

   public final void connectionClosed() {
      Log.i("ChatLayer", "com.chat.androidim.CONNECTION_CLOSED");
   }

   public final void connectionClosedOnError(Exception e) {
      Log.i("ChatLayer", "com.chat.androidim.CONNECTION_ERROR_CLOSED");
   }

   public final void reconnectingIn(int seconds) {}

   public final void reconnectionSuccessful() {}

   public final void reconnectionFailed(Exception e) {}
}
