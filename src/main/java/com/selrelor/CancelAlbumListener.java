/*
 * Cancel button of the photo-management menu; it cancels the dialog and leaves the held album
 * untouched.
 */
package com.selrelor;

import android.content.DialogInterface;

final class CancelAlbumListener implements DialogInterface.OnClickListener {
	private UserAlbum album;

	CancelAlbumListener(final UserAlbum userAlbum) {
		album = userAlbum;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		dialog.cancel();
	}
}
