/*
 * Dialog button listener for the Login screen; it only dismisses the dialog and leaves the
 * activity as it is.
 */
package com.selrelor;

import android.content.DialogInterface;

final class LoginDismissListener implements DialogInterface.OnClickListener {
	private Login activity;

	LoginDismissListener(Login activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
