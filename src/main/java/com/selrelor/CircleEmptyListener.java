/*
 * Click listener bound to a CircleViewFlowActivity; its onClick takes no action when clicked.
 */
package com.selrelor;

import android.view.View;

final class CircleEmptyListener implements View.OnClickListener {
	private CircleViewFlowActivity activity;

	CircleEmptyListener(CircleViewFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
	}
}
