/*
 * Whichever button is pressed, this closes the dialog, opens ShowGirl and finishes the FlashScreen
 * so that back navigation does not return to it.
 */
package com.selrelor;

import android.content.DialogInterface;
import android.content.Intent;

final class FlashDialogOkListener implements DialogInterface.OnClickListener
{

	FlashDialogOkListener(FlashScreen screen) {
		this.screen = screen;
	}
	
	private FlashScreen screen;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent i = new Intent(this.screen, ShowGirl.class);
		this.screen.startActivity(i);
		this.screen.finish();
	}

}
