package com.selrovia.core;

import android.util.Log;

final class ConnectionStateListener implements a.a.a.n {
   private ChatManager layer;

   ConnectionStateListener(ChatManager cm) {
      this.layer = cm;
   }

   public final void a() {
      Log.i("ChatLayer", "com.chat.androidim.CONNECTION_CLOSED");
   }

   public final void b() {
      Log.i("ChatLayer", "com.chat.androidim.CONNECTION_ERROR_CLOSED");
   }
}
