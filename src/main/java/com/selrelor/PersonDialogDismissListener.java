package com.selrelor;

import android.content.DialogInterface;

final class PersonDialogDismissListener implements DialogInterface.OnClickListener
{

	PersonDialogDismissListener(PersonActivity activity) {
		this.activity = activity;
	}
	
	private PersonActivity activity;
	
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}



	
}
