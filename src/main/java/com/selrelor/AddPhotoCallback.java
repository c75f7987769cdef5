/*
 * Load callback for UserAlbum: loadData shows an add-photo dialog whose two items, pick from album
 * and take a photo, go to UserAlbumChooseListener, with cancel handled by UserAlbumCancelListener;
 * onFinish closes the album with result code 500.
 */
package com.selrelor;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selrovia.LoadCallback;

final class AddPhotoCallback implements LoadCallback {
	final UserAlbum album;

	AddPhotoCallback(final UserAlbum userAlbum) {
		album = userAlbum;
	}

	@Override
	public final void loadData() {
		UserAlbum userAlbum = album;
		DialogInterface.OnClickListener chooseListener = new UserAlbumChooseListener(
				this);
		DialogInterface.OnClickListener cancelListener = new UserAlbumCancelListener(
				this);
		new AlertDialog.Builder(userAlbum)
				.setTitle("添加照片")
				.setItems(new String[] { "从相册选", "拍摄" },
						chooseListener)
				.setNegativeButton("取消", cancelListener).show();
	}

	@Override
	public final void onFinish() {
		album.setResult(500);
		album.finish();
	}
}
