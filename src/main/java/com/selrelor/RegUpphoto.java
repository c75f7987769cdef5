/*
 * Shows the signed-in user's photos in a grid and uploads a new one, picked from the gallery
 * (request 3021) or taken with the camera (request 10000001). The picked image is decoded at a
 * reduced sample size, then checked or adjusted. It is compressed to JPEG and passed to
 * UploadThread while a progress dialog shows. imageUri, bitmap and photoFile are shared state:
 * takePhoto sets imageUri before the camera starts, and onActivityResult reads it back because the
 * camera branch ignores the returned Intent.
 */
package com.selrelor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.Toast;

import com.selrovia.TopBar;
import com.selrovia.core.CoreManager;
import com.selrovia.core.SessionManager;
import com.selrelor.util.CacheUtils;
import com.selrelor.error.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class RegUpphoto extends BaseActivity {

	List photos;
	private GridView gridView;
	int photoCount;
	Uri imageUri;
	File photoFile;
	String photoUrl;
	String photoId;
	private Bitmap bitmap = null;
	ProgressDialog progressDialog;
	Handler uploadHandler = new UpphotoHandler(this);

	/**
	 * Returns null if the file doesn't exist or decoding fails; with inJustDecodeBounds set, it
	 * only fills outWidth and outHeight in o.
	 */
	private static Bitmap decodeFile(Options o, String path) {
		Bitmap bitmap = null;
		File file = new File(path);
		if (file.exists()) {
			FileInputStream fs = null;
			try {
				fs = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(fs, new Rect(), o);

			} catch (java.io.IOException e) {

			} finally {
				if (fs != null) {
					try {
						fs.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return bitmap;
	}

	final void loadPhotos() {
		photos = null;
		try {
			int id = SessionManager.getInstance().getCurrentUserId();
			photos = CoreManager.getUserPhotos(Appdata.getInstance().getCurrentUser().getToken(), id);
		} catch (ApiException e) {
			e.printStackTrace();
			showToast(e.toString());
			// On failure the grid gets no adapter and photos stays null.
			return;
		}
		photoCount = photos.size();
		gridView = (GridView) findViewById(R.id.PhoneImageGrid);
		gridView.setAdapter(new PhotoAdapter(this, getApplicationContext()));
		gridView.setOnItemClickListener(new RegUpphotoItemClickListener(this));
	}

	private boolean handleImageUri(Uri uri) {
		imageUri = uri;
		// Content URIs are resolved to a file path through the MediaStore DATA column; other URIs
		// are decoded from their path directly.
		if (imageUri.getScheme().equals("content")) {
			Cursor cursor = managedQuery(imageUri, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.ImageColumns.DATA);
			cursor.moveToFirst();
			bitmap = decodeSampled(cursor.getString(column_index));
			if (bitmap == null)
				return false;
			// An image is rejected only when both sides are under 200, so a 150x300 image passes;
			// only the content branch makes this check.
			if (bitmap.getWidth() < 200 && bitmap.getHeight() < 200) {
				Toast.makeText(getApplicationContext(), "图片太小了，别人看不清啊。", Toast.LENGTH_SHORT).show();
				bitmap.recycle();
				bitmap = null;
				return false;
			}
		} else {
			bitmap = decodeSampled(imageUri.getPath());
			if (bitmap == null)
				return false;
			bitmap = CacheUtils.adjustBitmap(bitmap);
		}
		return true;
	}

	private static Bitmap decodeSampled(String path) {

		Options o = new Options();
		o.inJustDecodeBounds = true;

		decodeFile(o, path);

		int width = o.outWidth; // 原始宽
		int height = o.outHeight; // 原始高

		o.inJustDecodeBounds = false;
		int i = 1;
		while (true) {
			// Stops at the first factor at which the image fits 640x960, then steps back one. E.g.
			// for 2000x3000, i rises to 4 (3000 ≤ 3840) and ends as 3. An image already within
			// bounds ends at 0, which BitmapFactory treats as 1.
			if (height > i * 960 || width > i * 640) {
				i++;
			} else {
				break;
			}
		}
		// 只缩小不放大
		i--;

		o.inSampleSize = i;
		return decodeFile(o, path);
	}

	private void uploadPhoto() {
		progressDialog = ProgressDialog.show(RegUpphoto.this, "上传图片中", "正在上传中...", true, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Uses the bitmap set by handleImageUri, so that call must have returned true first.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		new UploadThread(RegUpphoto.this, out).start();
	}

	static void takePhoto(RegUpphoto activity) {
		try {
			// The camera writes its picture to this fixed file in the app directory, overwriting
			// any earlier capture.
			activity.photoFile = new File(AppStorage.getAppDir(), "upload.jpg");
		} catch (IOException e) {
			e.printStackTrace();
			activity.showToast(e.getMessage());
			return;
		}
		activity.imageUri = Uri.fromFile(activity.photoFile);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// "output" is the key that MediaStore.EXTRA_OUTPUT names.
		intent.putExtra("output", activity.imageUri);
		activity.startActivityForResult(intent, 10000001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 3021:
				imageUri = data.getData();
				UserAlbum.createShareIntent(imageUri);
				if (handleImageUri(imageUri)) {
					uploadPhoto();
				}
				break;
			case 10000001:
				UserAlbum.createShareIntent(imageUri);
				if (handleImageUri(imageUri)) {
					uploadPhoto();
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, so it runs first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_upphoto);

		// loadPhotos looks up the grid view, so it needs the layout set above.
		loadPhotos();

		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.getRightButton().setVisibility(View.VISIBLE);
		topBar.getRightButton().setBackgroundResource(R.drawable.btn_upload);
		topBar.getRightButton().setText("上传");
		topBar.getLeftButton().setVisibility(View.VISIBLE);
		topBar.getTitleView().setText("添加照片");
		topBar.setCallback(new UpphotoCallback(this));
	}

}
