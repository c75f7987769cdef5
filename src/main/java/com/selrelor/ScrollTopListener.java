/*
 * Scrolls the GuysActivity list back to its first row; a missing or empty list is left alone,
 * since there is no row to select.
 */
package com.selrelor;

import android.view.View;

final class ScrollTopListener implements View.OnClickListener {
	private GuysActivity activity;

	ScrollTopListener(final GuysActivity activityGuy) {
		this.activity = activityGuy;
	}

	@Override
	public final void onClick(View view) {
		if ((this.activity.guysList != null)
				&& (this.activity.guysList.getCount() > 0))
			this.activity.guysList.setSelection(0);
	}
}
