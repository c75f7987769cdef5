/*
 * Calls ShowGirl.createShortcut for the activity on any button press. Both callback arguments are
 * ignored.
 */
package com.selrelor;

import android.content.DialogInterface;

final class ShowGirlShortcutListener implements DialogInterface.OnClickListener
{

	ShowGirlShortcutListener(ShowGirl activity) {
		this.activity = activity;
	}
	
	private ShowGirl activity;
	
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		ShowGirl.createShortcut(this.activity);
	}



	
}
