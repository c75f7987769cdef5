/*
 * Handles the add-photo choice for UserAlbum. Item 0 asks for any image through ACTION_GET_CONTENT
 * and item 1 takes a photo.
 */
package com.selrelor;

import android.content.DialogInterface;
import android.content.Intent;

final class UserAlbumChooseListener implements DialogInterface.OnClickListener {

	UserAlbumChooseListener(AddPhotoCallback callback)
	{
		this.callback = callback;
	}
	
	private AddPhotoCallback callback;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which)
		{
		case 0:
			UserAlbum album = this.callback.album;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	        intent.setType("image/*");
			// The result returns to UserAlbum's onActivityResult with request code 3.
			album.startActivityForResult(intent, 3);
			break;
		case 1:
			UserAlbum.takePhoto(this.callback.album);
			break;
		}
		// The dialog closes after either action, and also for any other index.
		dialog.dismiss();
	}

}
