/*
 * Closes the PersonActivity dialog whichever button was pressed, with no other effect on the
 * activity.
 */
package com.selrelor;

import android.content.DialogInterface;

final class PersonDialogDismissListener implements DialogInterface.OnClickListener
{

	PersonDialogDismissListener(PersonActivity activity) {
		this.activity = activity;
	}
	
	private PersonActivity activity;
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}



	
}
