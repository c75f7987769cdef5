package com.elrora.report;

import android.content.DialogInterface;

/** "Not now" in the update dialog. */
final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This only closes the dialog; declining starts no download and stores nothing.
		dialog.dismiss();
	}
}
