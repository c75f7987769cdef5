/*
 * Click listener that ends its CircleViewFlowActivity with finish() as soon as the bound view is
 * clicked.
 */
package com.selrelor;

import android.view.View;

final class CircleExitListener implements View.OnClickListener{
	private CircleViewFlowActivity activity;

	CircleExitListener(CircleViewFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.finish();
	}
}
