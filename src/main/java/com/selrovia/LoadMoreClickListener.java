package com.selrovia;

import android.view.View;

/** 点击"更多": 载入更早的消息 */
final class LoadMoreClickListener implements View.OnClickListener {
	private ConversationMessageAdapter adapter;

	LoadMoreClickListener(ConversationMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		// Grows the window by 20 older messages.
		adapter.activity.loadMessages(true);
	}
}
