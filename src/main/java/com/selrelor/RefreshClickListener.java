package com.selrelor;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	private GuysActivity activity;

	RefreshClickListener(final GuysActivity activityGuy) {
		this.activity = activityGuy;
	}

	@Override
	public final void onClick(View view) {
		this.activity.page += 1;
		this.activity.loadableHolder.setVisibility(View.VISIBLE);
		this.activity.headerTitle.setVisibility(View.GONE);
		this.activity.refreshTask = new GuysRefreshThread(this.activity);
		this.activity.refreshTask.start();
	}
}
