package com.selrovia.core;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/** 在线状态包: 记录日志 */
final class PresenceListener implements PacketListener {
	private ChatManager layer;

	PresenceListener(ChatManager cm) {
		this.layer = cm;
	}

	/**
	 * The only action is logging the full XML under the tag "ChatLayer".
	 */
	public final void processPacket(Packet packet) {
		Log.i("ChatLayer", "presence received-" + packet.toXML());
	}
}
