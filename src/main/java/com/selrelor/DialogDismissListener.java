package com.selrelor;

import android.content.DialogInterface;

final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
	private BaseActivity activity ;
	DialogDismissListener(final BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismiss, not cancel, so no cancel listener on the dialog runs.
		dialog.dismiss();
	}
}
