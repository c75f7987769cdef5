/*
 * Load callback for PerActivity: loadData does nothing and onFinish closes the activity.
 */
package com.selrelor;

import com.selrovia.LoadCallback;

final class PerCallback implements LoadCallback {
	private PerActivity activity;

	PerCallback(final PerActivity perActivity) {
		activity = perActivity;
	}

	@Override
	public final void loadData() {
	}

	@Override
	public final void onFinish() {
		activity.finish();
	}

}
