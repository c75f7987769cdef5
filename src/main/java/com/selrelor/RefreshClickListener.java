/*
 * Load-more button of GuysActivity: moves to the next page, swaps the button text for the loading
 * view and starts a GuysMoreThread. Each click starts a new thread.
 */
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
		this.activity.loadingMoreView.setVisibility(View.VISIBLE);
		this.activity.moreText.setVisibility(View.GONE);
		this.activity.refreshTask = new GuysMoreThread(this.activity);
		this.activity.refreshTask.start();
	}
}
