package com.selrovia;

import android.content.DialogInterface;

/**
 * Closes the dialog and takes no other action.
 */
final class CancelButtonListener implements DialogInterface.OnClickListener {
	private ConversationActivity activity;

	CancelButtonListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
