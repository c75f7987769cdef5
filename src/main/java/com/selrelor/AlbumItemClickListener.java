/*
 * Opens the photo-management menu for a tapped album photo after recording which photo it is.
 */
package com.selrelor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.selrovia.model.Photo;

final class AlbumItemClickListener implements
		AdapterView.OnItemClickListener {
	private UserAlbum album;

	AlbumItemClickListener(final UserAlbum userAlbum) {
		album = userAlbum;
	}

	@Override
	public final void onItemClick(final AdapterView adapterView,
			final View view, final int position, final long id) {
		// Without a loaded list there is no photo to act on, so the tap is ignored.
		if (album.albumList != null) {
			// The id and URL must be stored on the album before the menu shows, because
			// AlbumActionListener and DeletePhotoListener read them from there rather than from
			// the click.
			album.photoId = new String(
					String.valueOf(((Photo) album.albumList
							.get(position)).getId()));
			album.photoUrl = ((Photo) album.albumList
					.get(position)).getUrl().toString();
			UserAlbum userAlbum = album;
			DialogInterface.OnClickListener actionListener = new AlbumActionListener(
					userAlbum);
			DialogInterface.OnClickListener cancelListener = new CancelAlbumListener(
					userAlbum);
			new AlertDialog.Builder(userAlbum).setTitle("照片管理")
					.setItems(new String[] { "删除照片", "设为形象照", "查看大图" },
							actionListener)
					.setNegativeButton("取消", cancelListener).show();
		}
	}
}
