/*
 * On click, opens a conversation with a fixed assistant contact, passing that contact's chat id,
 * display name and avatar image address from constants.
 */
package com.selrelor;

import android.view.View;

import com.selrovia.ConversationActivity;

final class ChatClickListener implements View.OnClickListener {
	private Setting setting;

	ChatClickListener(Setting setting) {
		this.setting = setting;
	}

	@Override
	public final void onClick(View v) {
		String jid = "1@chat.service.example";
		String name = "小助手";
		String gravatar = "http://img.service.example/avatar/assistant.jpg";
		ConversationActivity.start(setting, jid, name, gravatar);
	}
}
