/*
 * Same pattern for the sort dialog: createSortDialog runs and the result is shown only when no
 * sort dialog is currently showing.
 */
package com.selrelor;

import android.view.View;

final class ShowSortDialogListener implements View.OnClickListener {
	private GuysActivity activity;

	ShowSortDialogListener(final GuysActivity activityGuy) {
		this.activity = activityGuy;
	}

	@Override
	public final void onClick(View view) {
		if ((this.activity.sortDialog == null)
				|| (!this.activity.sortDialog.isShowing())) {
			this.activity.createSortDialog();
			this.activity.sortDialog.show();
		}
	}
}
