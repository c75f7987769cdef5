package com.selrelor;

import android.content.Intent;
import android.view.View;

/** 主页 "闪聚" → Event */
final class HomeEventListener implements View.OnClickListener {
	private final HomeActivity activity;

	HomeEventListener(final HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.startActivity(new Intent(activity, Event.class));
	}
}
