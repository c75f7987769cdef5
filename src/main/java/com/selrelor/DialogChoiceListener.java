/*
 * Handles the photo source choice: item 0 picks an existing image and item 1 takes a new photo
 * through Reg2, both using the PhotoChoiceClickListener's activity.
 */
package com.selrelor;

import android.content.DialogInterface;

final class DialogChoiceListener implements DialogInterface.OnClickListener {
	private PhotoChoiceClickListener listener;

	DialogChoiceListener(PhotoChoiceClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		switch (which) {
		case 0:this.listener.activity.pickImage();break;
		case 1:Reg2.takePhoto(this.listener.activity);break;
		}

		// Runs for every index, including ones other than 0 and 1, so the dialog always closes.
		dialog.dismiss();
	}
}
