package com.selrelor;

import com.selrovia.ActionCallback;

final class PerCallback implements ActionCallback {
	private PerActivity activity;

	PerCallback(final PerActivity perActivity) {
		activity = perActivity;
	}

	@Override
	public final void loadData() {
	}

	@Override
	public final void onFinish() {
		final PerActivity perActivity = activity;
		perActivity.finish();
	}

}
