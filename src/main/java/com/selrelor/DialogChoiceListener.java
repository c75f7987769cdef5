package com.selrelor;

import android.content.DialogInterface;

final class DialogChoiceListener implements DialogInterface.OnClickListener {
	private PhotoChoiceClickListener listener;

	DialogChoiceListener(PhotoChoiceClickListener paramSetUserInfoClickListener) {
		this.listener = paramSetUserInfoClickListener;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		switch (paramInt) {
		case 0:this.listener.activity.pickImage();break;
		case 1:Reg2.takePhoto(this.listener.activity);break;
		}

		paramDialogInterface.dismiss();
	}
}
