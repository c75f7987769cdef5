/*
 * Handler that reloads the UserAlbum on any message, whatever its what or payload.
 */
package com.selrelor;

import android.os.Handler;
import android.os.Message;

final class AlbumHandler extends Handler {
	private UserAlbum album;

	AlbumHandler(final UserAlbum userAlbum) {
		album = userAlbum;
	}

	@Override
	public final void handleMessage(final Message msg) {
		album.loadAlbum();
	}
}
