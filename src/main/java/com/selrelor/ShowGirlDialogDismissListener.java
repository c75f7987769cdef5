/*
 * Dismisses the dialog for any button press, and ShowGirl itself stays on screen.
 */
package com.selrelor;

import android.content.DialogInterface;

final class ShowGirlDialogDismissListener implements DialogInterface.OnClickListener
{

	ShowGirlDialogDismissListener(ShowGirl activity) {
		this.activity = activity;
	}
	
	private ShowGirl activity;
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}



	
}
