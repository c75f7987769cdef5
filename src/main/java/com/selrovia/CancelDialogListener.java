/*
 * Dialog button handler that cancels its dialog whatever button index triggered it.
 */
package com.selrovia;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener{
	private ConversationLongClickListener owner;
	CancelDialogListener(ConversationLongClickListener owner){
		this.owner=owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
