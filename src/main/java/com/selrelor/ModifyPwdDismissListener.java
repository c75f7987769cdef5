/*
 * Dialog button listener on the password-change screen that dismisses the dialog and leaves the
 * activity open.
 */
package com.selrelor;

import android.content.DialogInterface;

final class ModifyPwdDismissListener implements DialogInterface.OnClickListener {
	private ModifyPwd activity;

	ModifyPwdDismissListener(ModifyPwd activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
