package com.selrovia.core;

final class ChatPacketListener implements a.a.a.u {
   private ChatManager layer;

   ChatPacketListener(ChatManager cm) {
      this.layer = cm;
   }
}
