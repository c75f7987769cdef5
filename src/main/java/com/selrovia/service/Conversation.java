package com.selrovia.service;

import android.content.ContentValues;

/** 会话: 每个聊天对象一行 (chat_message 表) */
public final class Conversation {
	public String chatUserId;
	public String content;
	public int type;
	public long time;
	public String userName;
	public String userFace;
	public double latitude;
	public double longitude;
	public int unreadCount;

	/**
	 * _id is not included, so an insert always gets a new autoincrement row.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("chat_user_id", chatUserId);
		values.put("content", content);
		values.put("type", type);
		values.put("time", time);
		values.put("user_name", userName);
		values.put("user_face", userFace);
		values.put("latitude", latitude);
		values.put("longitude", longitude);
		values.put("unread_count", unreadCount);
		return values;
	}
}
