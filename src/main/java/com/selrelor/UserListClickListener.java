package com.selrelor;

import android.view.View;

import com.selrovia.UserListActivity;

// 我约 / 约我 / 访客: 打开对应的用户列表
final class UserListClickListener implements View.OnClickListener {
	private PersonActivity activity;
	private final String title;
	private final String content;
	private final String apiPath;

	/**
	 * title, content and apiPath are fixed for each button and passed unchanged to
	 * UserListActivity.start.
	 */
	UserListClickListener(final PersonActivity activity, final String title, final String content, final String apiPath) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.apiPath = apiPath;
	}

	public final void onClick(View v) {
		UserListActivity.start(activity, title, content, apiPath);
	}
}
