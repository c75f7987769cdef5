package com.selrelor;

import android.content.DialogInterface;

final class NewDateDialogListener implements DialogInterface.OnClickListener {
	private NewDate date;

	NewDateDialogListener(NewDate date) {
		this.date = date;
	}

	/**
	 * Only closes the dialog; the stored NewDate is not used.
	 */
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
