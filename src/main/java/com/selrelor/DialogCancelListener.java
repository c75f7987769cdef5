package com.selrelor;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	private PhotoChoiceClickListener dialog;

	DialogCancelListener(PhotoChoiceClickListener paramSetUserInfoClickListener) {
		this.dialog = paramSetUserInfoClickListener;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
	}
}
