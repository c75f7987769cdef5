package com.selrovia.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/** 通过 SelrelorProvider 读写会话和消息 */
public final class ChatDatabase {

	/**
	 * If several rows match, the newest one is returned because the query sorts by time desc.
	 */
	public static Conversation findByUserId(ContentResolver resolver, String chatUserId) {
		ArrayList<Conversation> list = queryConversations(resolver, "chat_user_id = ?", new String[] { chatUserId });
		return list.isEmpty() ? null : list.get(0);
	}

	public static int update(ContentResolver resolver, ContentValues values, String chatUserId) {
		// Conversations live in the chat_message table, so this updates the conversation row, not
		// the messages; the return value is the number of rows changed.
		return resolver.update(SelrelorProvider.CHAT_MESSAGE_URI, values, "chat_user_id = ?", new String[] { chatUserId });
	}

	/** 全部会话, 最新的在前 */
	public static ArrayList<Conversation> loadConversations(ContentResolver resolver) {
		return queryConversations(resolver, null, null);
	}

	private static ArrayList<Conversation> queryConversations(ContentResolver resolver, String selection, String[] args) {
		ArrayList<Conversation> list = new ArrayList<Conversation>();
		// Column names read below must match the chat_message table created in SelrelorProvider.
		Cursor c = resolver.query(SelrelorProvider.CHAT_MESSAGE_URI, null, selection, args, "time desc");
		while (c.moveToNext()) {
			Conversation m = new Conversation();
			m.chatUserId = c.getString(c.getColumnIndex("chat_user_id"));
			m.content = c.getString(c.getColumnIndex("content"));
			m.type = c.getInt(c.getColumnIndex("type"));
			m.time = c.getLong(c.getColumnIndex("time"));
			m.userName = c.getString(c.getColumnIndex("user_name"));
			m.userFace = c.getString(c.getColumnIndex("user_face"));
			m.latitude = c.getDouble(c.getColumnIndex("latitude"));
			m.longitude = c.getDouble(c.getColumnIndex("longitude"));
			m.unreadCount = c.getInt(c.getColumnIndex("unread_count"));
			list.add(m);
		}
		c.close();
		return list;
	}

	/** 与某人的全部消息, 按时间先后 */
	public static ArrayList<MessageRecord> loadMessages(ContentResolver resolver, String chatUserId) {
		ArrayList<MessageRecord> list = new ArrayList<MessageRecord>();
		// Messages live in the chat_session table; sorting by the autoincrement _id gives
		// insertion order.
		Cursor c = resolver.query(SelrelorProvider.CHAT_SESSION_URI, null, "chat_user_id = ?", new String[] { chatUserId }, "_id");
		while (c.moveToNext()) {
			MessageRecord s = new MessageRecord();
			s.id = c.getInt(c.getColumnIndex("_id"));
			s.chatUserId = chatUserId;
			s.content = c.getString(c.getColumnIndex("content"));
			s.time = c.getLong(c.getColumnIndex("time"));
			s.type = c.getInt(c.getColumnIndex("type"));
			// The owner column holds direction.
			s.direction = c.getInt(c.getColumnIndex("owner"));
			s.state = c.getInt(c.getColumnIndex("state"));
			s.unread = c.getInt(c.getColumnIndex("unread"));
			s.distance = c.getLong(c.getColumnIndex("distance"));
			list.add(s);
		}
		c.close();
		return list;
	}

	/** 删除会话及其消息 */
	public static void delete(ContentResolver resolver, String chatUserId) {
		// Messages are deleted first, then the conversation; each delete notifies observers of its
		// own URI.
		resolver.delete(SelrelorProvider.CHAT_SESSION_URI, "chat_user_id = ?", new String[] { chatUserId });
		resolver.delete(SelrelorProvider.CHAT_MESSAGE_URI, "chat_user_id = ?", new String[] { chatUserId });
	}
}
