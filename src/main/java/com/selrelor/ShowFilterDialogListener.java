package com.selrelor;

import android.view.View;

final class ShowFilterDialogListener implements View.OnClickListener {
	private GuysActivity activity;

	ShowFilterDialogListener(final GuysActivity activityGuy) {
		this.activity = activityGuy;
	}

	@Override
	public final void onClick(View view) {
		if ((this.activity.selectDialog == null)
				|| (!this.activity.selectDialog.isShowing())) {
			this.activity.showOptionDialog();
			this.activity.selectDialog.show();
		}
	}
}
