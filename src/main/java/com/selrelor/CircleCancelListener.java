/*
 * Click listener that closes its CircleViewFlowActivity by calling finish() when the bound view is
 * clicked.
 */
package com.selrelor;

import android.view.View;

final class CircleCancelListener implements View.OnClickListener {
	private CircleViewFlowActivity activity;

	CircleCancelListener(CircleViewFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
