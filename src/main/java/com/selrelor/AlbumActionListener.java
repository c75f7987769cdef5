/*
 * Handles the photo-management menu of UserAlbum, acting on the photo whose id and URL
 * AlbumItemClickListener stored in the album before the menu opened.
 */
package com.selrelor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selrovia.core.SessionManager;

final class AlbumActionListener implements DialogInterface.OnClickListener {
	final UserAlbum album;

	AlbumActionListener(final UserAlbum album) {
		this.album = album;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		// Item 0 asks for confirmation before deleting, 1 passes the photo id to syncUser to make
		// it the profile photo, 2 opens the full image; the menu is dismissed in every case.
		switch (which) {
		case 0:
			new AlertDialog.Builder(album)
					.setTitle("提示")
					.setMessage("确定删除该照片么？")
					.setPositiveButton("确定", new DeletePhotoListener(this))
					.setNegativeButton("取消", new AlbumActionCancelListener(this))
					.show();
			break;
		case 1:
			SessionManager.syncUser(this.album.photoId);
			Toast.makeText(this.album, "设置成功", 1).show();
			break;
		case 2:
			Bundle bundle = new Bundle();
			Intent intent = new Intent(this.album, ViewImages.class);
			bundle.putString("url", this.album.photoUrl);
			intent.putExtras(bundle);
			this.album.startActivity(intent);
			break;
		default:
			break;
		}
		dialog.dismiss();
	}
}
