/*
 * Click handler that closes the GuysActivity it was built with, and does nothing else.
 */
package com.selrelor;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private GuysActivity activity;

	CloseClickListener(final GuysActivity activityGuy) {
		this.activity = activityGuy;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
