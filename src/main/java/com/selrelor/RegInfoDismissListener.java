/*
 * Dialog button listener for registration info dialogs; clicking dismisses the dialog and leaves
 * Reg open.
 */
package com.selrelor;

import android.content.DialogInterface;

final class RegInfoDismissListener implements DialogInterface.OnClickListener {
	private Reg regActivity;

	RegInfoDismissListener(Reg regActivity) {
		 this.regActivity = regActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
