package com.selrovia;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener{
	private ConversationDialogs dialog;
	CancelDialogListener(ConversationDialogs dialog){
		this.dialog=dialog;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
