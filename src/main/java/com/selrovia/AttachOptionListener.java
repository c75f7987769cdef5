package com.selrovia;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.selrelor.AppStorage;
import com.selrelor.Appdata;

import java.io.File;
import java.io.IOException;

/** 附件菜单: 0 发送我的位置, 1 拍照, 2 发送现有照片 */
final class AttachOptionListener implements DialogInterface.OnClickListener {
	private ConversationActivity activity;
	private final String[] items;

	AttachOptionListener(ConversationActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cases follow the order of items.
		switch (which) {
		case 0:
			// Type 1 carries "latitude,longitude".
			activity.sendMessage(1, Appdata.getInstance().getLatitude() + "," + Appdata.getInstance().getLongitude(), 0);
			break;
		case 1:
			try {
				// Kept on the activity because onActivityResult request code 1 reads the photo
				// back from this Uri.
				activity.imageUri = Uri.fromFile(new File(AppStorage.getAppDir(), "chat.jpg"));
			} catch (IOException e) {
				e.printStackTrace();
				// Without a file the camera is not launched.
				break;
			}
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			capture.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
			// Request codes 1 and 2 are what onActivityResult branches on.
			activity.startActivityForResult(capture, 1);
			break;
		case 2:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			activity.startActivityForResult(pick, 2);
			break;
		default:
			break;
		}
		dialog.dismiss();
	}
}
