/*
 * Reloads the conversation's messages whenever the observed content changes; onChange arrives on
 * the given handler's thread.
 */
package com.selrovia;

import android.database.ContentObserver;
import android.os.Handler;

/** 聊天记录监听器 */
final class MessageObserver extends ContentObserver{
	private ConversationActivity activity;
	MessageObserver(ConversationActivity a,Handler handler){
		super(handler);
		this.activity=a;
	}
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		activity.loadMessages(false);
	}
}
