package com.selrelor;

import android.content.DialogInterface;

final class DismissListener2 implements DialogInterface.OnClickListener {
	private GuysActivity activity;
	
	DismissListener2(GuysActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
