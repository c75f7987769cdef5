/*
 * Dialog button listener that cancels the dialog it belongs to, whatever button index is passed.
 */
package com.selrelor;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	private PhotoChoiceClickListener listener;

	DialogCancelListener(PhotoChoiceClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
