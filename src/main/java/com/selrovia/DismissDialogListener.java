/*
 * Dialog button handler that dismisses its dialog whatever button was pressed.
 */
package com.selrovia;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener{
	private FailedMessageClickListener owner;
	DismissDialogListener(FailedMessageClickListener owner){
		this.owner=owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
