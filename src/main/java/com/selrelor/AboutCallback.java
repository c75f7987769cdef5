package com.selrelor;

import com.selrovia.ActionCallback;

final class AboutCallback implements ActionCallback {
	private AboutActivity activity;

	AboutCallback(final AboutActivity about) {
		activity = about;
	}

	@Override
	public final void loadData() {

	}

	@Override
	public final void onFinish() {
		final AboutActivity about = activity;
		about.finish();
	}
}
