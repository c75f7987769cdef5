/*
 * Handler that dismisses RegUpphoto's progress dialog and reloads its photos for any message,
 * whatever its what code.
 */
package com.selrelor;

import android.os.Handler;
import android.os.Message;

final class UpphotoHandler extends Handler {
	private RegUpphoto upphoto;
	
	UpphotoHandler(RegUpphoto upphoto) {
		this.upphoto = upphoto;
	}

	@Override
	public final void handleMessage(Message message) {
		upphoto.progressDialog.dismiss();
		upphoto.loadPhotos();
	}
}
