/*
 * Click listener that closes its CircleViewFlowActivity by calling finish() when the bound view is
 * clicked.
 */
package com.selrelor;

import android.view.View;

final class CircleBackListener implements View.OnClickListener {
	private CircleViewFlowActivity activity;

	CircleBackListener(CircleViewFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
