package com.selrovia;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener{
	private MapDialogHost dialog;
	DismissDialogListener(MapDialogHost dialog){
		this.dialog=dialog;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
