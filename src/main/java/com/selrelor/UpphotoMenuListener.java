/*
 * Carries out the photo menu choice for the photo whose id and URL RegUpphoto holds: delete it and
 * reload, set it as avatar, or open ViewImages with its URL. API errors are posted to RegUpphoto's
 * handler as the exception text.
 */
package com.selrelor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.selrovia.core.SessionManager;
import com.selrelor.error.ApiException;

final class UpphotoMenuListener implements DialogInterface.OnClickListener {
	private RegUpphoto upphoto;

	UpphotoMenuListener(RegUpphoto upphoto) {
		this.upphoto = upphoto;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Indices follow the order of the menu items: 0 delete, 1 set as avatar, 2 view full size.
		switch (which) {
		case 0: // 删除照片
			try {
				SessionManager.deletePhoto(upphoto.photoId);
				// The reload happens only after a successful delete.
				upphoto.loadPhotos();
			} catch (ApiException e) {
				Message msg = new Message();
				msg.obj = e.toString();
				upphoto.handler.sendMessage(msg);
			}
			break;
		case 1: // 设为形象照
			try {
				SessionManager.updateAvatar(upphoto.photoId);
			} catch (ApiException e) {
				Message msg = new Message();
				msg.obj = e.toString();
				upphoto.handler.sendMessage(msg);
			}
			break;
		case 2: // 查看大图
			Bundle bundle = new Bundle();
			Intent intent = new Intent(upphoto, ViewImages.class);
			bundle.putString("url", upphoto.photoUrl);
			intent.putExtras(bundle);
			upphoto.startActivity(intent);
			break;
		}
		// Runs for every choice, including after an error.
		dialog.dismiss();
	}
}
