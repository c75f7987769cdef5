/*
 * Builds a fresh filter dialog through createFilterDialog and shows it, unless one is already on
 * screen, in which case a tap does nothing.
 */
package com.selrelor;

import android.view.View;

final class ShowFilterDialogListener implements View.OnClickListener {
	private GuysActivity activity;

	ShowFilterDialogListener(final GuysActivity activityGuy) {
		this.activity = activityGuy;
	}

	@Override
	public final void onClick(View view) {
		if ((this.activity.filterDialog == null)
				|| (!this.activity.filterDialog.isShowing())) {
			this.activity.createFilterDialog();
			this.activity.filterDialog.show();
		}
	}
}
