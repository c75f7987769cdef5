/*
 * Closes the dialog on ShowGirl whichever button was pressed, leaving the activity open.
 */
package com.selrelor;

import android.content.DialogInterface;

final class ShowGirlDialogCloseListener implements DialogInterface.OnClickListener
{

	ShowGirlDialogCloseListener(ShowGirl activity) {
		this.activity = activity;
	}
	
	private ShowGirl activity;
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}



	
}
