/*
 * Dialog button handler that only dismisses the dialog; the GuysActivity it holds is never used.
 */
package com.selrelor;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	private GuysActivity activity;

	DismissDialogListener(final GuysActivity activityGuy) {
		this.activity = activityGuy;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		dialog.dismiss();
	}
}
