/*
 * Opens a camera preview and at once asks the preview's camera for a picture, with
 * PhotoCaptureCallback as the JPEG callback.
 */
package com.selrelor;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.selrelor.component.PreviewView;

public class TakePhotoActivity extends MobclickAgentBaseActivity {
	private PreviewView preview;

	private Camera.ShutterCallback shutterCallback = new ShutterCallbackNoop(this);

	private Camera.PictureCallback rawCallback = new EmptyPictureCallback(this);

	private Camera.PictureCallback pictureCallback = new PhotoCaptureCallback(this);

	byte[] photoData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);
		preview = new PreviewView(this);
		((FrameLayout) findViewById(R.id.preview)).addView(preview);
		preview.camera.takePicture(shutterCallback, rawCallback, pictureCallback);

		// The result uses photoData as it stands when onCreate reaches this point. If it is
		// non-null, the result is RESULT_OK with the bytes under "TAKEPHOTO"; otherwise it is
		// RESULT_CANCELED.
		Intent intent = this.getIntent();
		Bundle extras = new Bundle();
		extras.putByteArray("TAKEPHOTO", photoData);
		intent.putExtras(extras);
		setResult(photoData != null ? RESULT_OK : RESULT_CANCELED, intent);
	}
}
