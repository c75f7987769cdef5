/*
 * Cancels the add-photo dialog, which also fires any cancel listener the dialog has.
 */
package com.selrelor;

import android.content.DialogInterface;

final class UserAlbumCancelListener implements DialogInterface.OnClickListener {

	UserAlbumCancelListener(AddPhotoCallback callback)
	{
		this.owner = callback;
	}
	
	private AddPhotoCallback owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
