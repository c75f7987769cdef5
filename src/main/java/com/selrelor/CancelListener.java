/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button id it receives.
 */
package com.selrelor;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	private RegUpphoto upphoto;
	
	CancelListener(RegUpphoto upphoto) {
		this.upphoto = upphoto;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
