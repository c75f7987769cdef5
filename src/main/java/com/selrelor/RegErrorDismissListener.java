/*
 * Dialog button listener for registration error dialogs; clicking dismisses the dialog and leaves
 * Reg open.
 */
package com.selrelor;

import android.content.DialogInterface;

final class RegErrorDismissListener implements DialogInterface.OnClickListener {
	private Reg regActivity;

	RegErrorDismissListener(Reg regActivity) {
		 this.regActivity = regActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
