/*
 * Click listener bound to a CircleViewFlowActivity whose onClick performs no action at all.
 */
package com.selrelor;

import android.view.View;

final class CirclePlaceholderListener implements View.OnClickListener {
	private CircleViewFlowActivity activity;

	CirclePlaceholderListener(CircleViewFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
	}
}
