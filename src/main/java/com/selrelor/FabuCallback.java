/*
 * LoadCallback whose loadData does nothing and whose onFinish closes the FabuActivity it was built
 * with.
 */
package com.selrelor;

import com.selrovia.LoadCallback;

final class FabuCallback implements LoadCallback {
	private FabuActivity activity;

	FabuCallback(FabuActivity activity) {
		this.activity = activity;
	}

	public final void loadData() {

	}

	public final void onFinish() {
		activity.finish();
	}
}
