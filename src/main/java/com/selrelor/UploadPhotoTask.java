/*
 * Dialog-backed task that uploads the album's current bitmap and then reloads the album.
 */
package com.selrelor;

import android.content.Context;
import android.graphics.Bitmap;

import com.selrovia.core.ApiClient;
import com.selrovia.core.AsyncDialogTask;
import com.selrelor.error.ApiException;

import java.io.ByteArrayOutputStream;

final class UploadPhotoTask extends AsyncDialogTask {
	private UserAlbum album;

	UploadPhotoTask(final UserAlbum userAlbum, Context context, String title,
			String message) {
		super(context, title, message);
		this.album = userAlbum;
	}

	@Override
	protected final Object runTask() throws ApiException
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// The bitmap is compressed to JPEG at quality 100 into memory and sent as one byte array;
		// the task returns null since only completion matters.
		album.bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
				outputStream);
		ApiClient.addPhoto(outputStream.toByteArray());
		return null;
	}

	@Override
	protected final void onResult(Object result) {
		// The result is ignored; reloading makes the new photo appear in the album.
		album.loadAlbum();
	}

}
