package com.selrovia.core;

import com.selrelor.Appdata;

final class ActiveStateMessage extends a.a.a.a.t {
   private ChatManager layer;

   ActiveStateMessage(ChatManager cm) {
      this.layer = cm;
   }

   public final String a() {
      return "<message from=\'" + new StringBuilder(String.valueOf(Appdata.getInstance().getUser().getUserId())).append("@chat.im.example").toString() + "\'" + "to=\'" + Appdata.getInstance().getThumbnailUrl() + "\'" + " type=\'chat\'" + "><active xmlns=\'http://jabber.org/protocol/chatstates\'" + "></active></message>";
   }
}
