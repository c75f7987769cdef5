/*
 * Dialog button handler that only dismisses its dialog and leaves GuysActivity's state unchanged.
 */
package com.selrelor;

import android.content.DialogInterface;

final class SortDialogDismissListener implements DialogInterface.OnClickListener {
	private GuysActivity activity;
	
	SortDialogDismissListener(GuysActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
