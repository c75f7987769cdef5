/*
 * Each roster callback ignores its argument and calls ChatManager.broadcastRoster for the shared
 * manager. This covers entries added, updated or deleted and presence changes. LoginThread
 * attaches it to the roster right after login.
 */
package com.selrovia.core;

import java.util.Collection;

import org.jivesoftware.smack.packet.Presence;

/** 名单或在线状态变化时重新广播名单 */
final class RosterChangeListener implements org.jivesoftware.smack.RosterListener {
   private ChatManager layer;

   RosterChangeListener(ChatManager cm) {
      this.layer = cm;
   }

   public final void entriesAdded(Collection<String> addresses) {
      ChatManager.broadcastRoster(this.layer);
   }

   public final void entriesUpdated(Collection<String> addresses) {
      ChatManager.broadcastRoster(this.layer);
   }

   public final void entriesDeleted(Collection<String> addresses) {
      ChatManager.broadcastRoster(this.layer);
   }

   public final void presenceChanged(Presence presence) {
      ChatManager.broadcastRoster(this.layer);
   }
}
