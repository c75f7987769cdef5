/*
 * Finishes ShowGirl whichever button is pressed. The dialog itself is not dismissed here.
 */
package com.selrelor;

import android.content.DialogInterface;

final class ShowGirlDialogFinishListener implements DialogInterface.OnClickListener
{

	ShowGirlDialogFinishListener(ShowGirl activity) {
		this.activity = activity;
	}
	
	private ShowGirl activity;
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}



	
}
