/*
 * Dismisses the dialog on SelrelorTabActivity for any button press and does nothing else.
 */
package com.selrelor;

import android.content.DialogInterface;

final class TabDialogDismissListener implements DialogInterface.OnClickListener {

	TabDialogDismissListener(SelrelorTabActivity activity) {
		this.activity = activity;
	}
	
	private SelrelorTabActivity activity;
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 dialog.dismiss();
	}

	
}
