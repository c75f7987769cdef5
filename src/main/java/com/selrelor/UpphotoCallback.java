/*
 * LoadCallback for RegUpphoto: loadData shows a dialog to pick a photo from the album or take one
 * with the camera, and onFinish starts the main tab screen and closes RegUpphoto.
 */
package com.selrelor;

import android.app.AlertDialog;
import android.content.Intent;

import com.selrovia.LoadCallback;

final class UpphotoCallback implements LoadCallback {
	final RegUpphoto upphoto;

	UpphotoCallback(RegUpphoto upphoto) {
		this.upphoto = upphoto;
	}

	public final void onFinish() {
		Intent intent = new Intent(upphoto, SelrelorTabActivity.class);
		// The tab screen starts before this activity finishes, so it takes this one's place.
		upphoto.startActivity(intent);
		upphoto.finish();
	}

	public final void loadData() {
		new AlertDialog.Builder(upphoto)
				.setTitle("上传图片")
				.setItems(
						new String[] { "从相册选", "拍摄" },
						new RegPhotoPickListener(this))
				.setNegativeButton("取消", new RegPhotoCancelListener(this)).show();
	}
}
