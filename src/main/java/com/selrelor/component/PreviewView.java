package com.selrelor.component;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

// 拍照预览: 创建时打开相机, 界面出现后开始预览(相机已释放则重新打开), 消失时释放相机
public final class PreviewView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Opened in the constructor; released and set to null in surfaceDestroyed, then reopened by
	 * surfaceCreated.
	 */
	public Camera camera;

	public PreviewView(final Context context) {
		super(context);
		camera = Camera.open();
		getHolder().addCallback(this);
	}

	@Override
	public final void surfaceCreated(final SurfaceHolder holder) {
		try {
			if (camera == null)
				camera = Camera.open();
			// The preview display must be attached before startPreview, or no frames are shown.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
	}

	@Override
	public final void surfaceDestroyed(final SurfaceHolder holder) {
		camera.stopPreview();
		camera.release();
		camera = null;
	}
}
