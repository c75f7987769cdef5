/*
 * LoadCallback for PersonActivity: loadData opens the settings screen expecting a result with
 * request code 0, and onFinish closes the activity.
 */
package com.selrelor;

import android.content.Intent;

import com.selrovia.LoadCallback;

final class PersonCallback implements LoadCallback {
	private PersonActivity activity;

	PersonCallback(PersonActivity activity) {
		this.activity = activity;
	}

	public final void loadData() {
		Intent intent = new Intent(activity, Setting.class);
		activity.startActivityForResult(intent, 0);
	}

	public final void onFinish() {
		activity.finish();
	}
}
