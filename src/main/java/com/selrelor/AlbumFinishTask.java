/*
 * Timer task that closes the held UserAlbum when it fires, and does nothing else.
 */
package com.selrelor;

import java.util.TimerTask;

final class AlbumFinishTask extends TimerTask {
	private UserAlbum album;

	AlbumFinishTask(final UserAlbum userAlbum) {
		album = userAlbum;
	}

	@Override
	public final void run() {
		UserAlbum userAlbum = album;
		userAlbum.finish();
	}
}
