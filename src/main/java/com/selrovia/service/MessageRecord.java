package com.selrovia.service;

import android.content.ContentValues;

/** 一条聊天消息 (chat_session 表). direction(owner): 0 我发出, 1 收到; state: 0 已发送, 1 失败, 2 发送中, 4 已读 */
public final class MessageRecord {
	public int id;
	public String chatUserId;
	public String content;
	public long time;
	public int type;
	public int direction;
	public int state;
	public int unread;
	public long distance;

	/**
	 * id is not written; the provider assigns _id on insert. direction is stored in the owner
	 * column.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("chat_user_id", chatUserId);
		values.put("content", content);
		values.put("time", time);
		values.put("type", type);
		values.put("owner", direction);
		values.put("state", state);
		values.put("unread", unread);
		values.put("distance", distance);
		return values;
	}
}
