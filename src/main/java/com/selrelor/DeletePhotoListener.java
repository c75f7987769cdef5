/*
 * Confirm button of the delete dialog: deletes the photo whose id the album holds, then reloads
 * the album so the grid drops it.
 */
package com.selrelor;

import android.content.DialogInterface;

import com.selrovia.core.UserManager;

final class DeletePhotoListener implements DialogInterface.OnClickListener {
	private AlbumActionListener owner;

	DeletePhotoListener(final AlbumActionListener actionListener) {
		this.owner = actionListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		UserManager.deletePhoto(this.owner.album.photoId);
		this.owner.album.loadAlbum();
	}
}
