/*
 * Implements the load callback for AboutActivity: loadData does nothing, and onFinish closes the
 * activity.
 */
package com.selrelor;

import com.selrovia.LoadCallback;

final class AboutCallback implements LoadCallback {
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
