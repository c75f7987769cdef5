package com.selrovia.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** 聊天记录: chat_message 表 (会话) 和 chat_session 表 (消息), 改动后通知观察者 */
public final class SelrelorProvider extends ContentProvider {
	public static final Uri CHAT_MESSAGE_URI = Uri.parse("content://com.selrovia.provider/chat_message");
	public static final Uri CHAT_SESSION_URI = Uri.parse("content://com.selrovia.provider/chat_session");
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// Mode 0 is Context.MODE_PRIVATE.
		db = getContext().openOrCreateDatabase("chat.db", 0, null);
		// "if not exists" keeps existing data, but it also means column changes here never alter a
		// database that already exists.
		db.execSQL("create table if not exists chat_message (_id integer primary key autoincrement, chat_user_id text, content text, type integer, time integer, user_name text, user_face text, latitude real, longitude real, unread_count integer)");
		db.execSQL("create table if not exists chat_session (_id integer primary key autoincrement, chat_user_id text, content text, time integer, type integer, owner integer, state integer, unread integer, distance integer)");
		return true;
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure, so the returned Uri then ends in -1.
		long id = db.insert(uri.getLastPathSegment(), null, values);
		// Observers are notified after every insert.
		notifyChange(uri);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = db.update(uri.getLastPathSegment(), values, selection, selectionArgs);
		// Observers are notified only when at least one row changed.
		if (count > 0)
			notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db.delete(uri.getLastPathSegment(), selection, selectionArgs);
		// Unlike update, observers are notified even when nothing was deleted.
		notifyChange(uri);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is given for any URI.
		return null;
	}
}
