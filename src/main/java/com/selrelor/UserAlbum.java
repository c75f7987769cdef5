package com.selrelor;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.selrovia.TopBar;
import com.selrovia.core.CoreManager;
import com.selrovia.core.SessionManager;
import com.selrovia.core.UserManager;
import com.selrelor.error.ApiException;
import com.selrelor.util.CacheUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;

/**
 * Shows the current user's photos in a grid. It uploads a picture picked from the gallery (request
 * 3) or taken with the camera (request 10000001).
 */
public class UserAlbum extends BaseActivity {

	private GridView imageGrid ;
	
	Bitmap bitmap = null ;
    Uri imageUri ;
    File imageFile ;
    String photoId ;
	String photoUrl;

	List albumList;
	int imageCount;

	private Handler albumHandler = new AlbumHandler(this);
	private Timer timer;
	
	static public Intent createShareIntent(Uri uri) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_STREAM, uri);
        return i ;
    }

	/**
	 * The API call runs on the calling thread, here onCreate. On ApiException the error is only
	 * printed and imageCount keeps its old value. The grid is still set up.
	 */
	final void loadAlbum() {
		albumList = null;
		final SessionManager sessionManager = SessionManager.getInstance();

		try {
			albumList = CoreManager.getUserPhotos(sessionManager.getCurrentUser().getUserId(), sessionManager.getCurrentUserId());
		} catch (ApiException e) {
			e.printStackTrace();	
		}	
		
		if (albumList != null) {
			imageCount = albumList.size();	
		} 

		imageGrid.setAdapter(new ImageAdapter(this,getApplicationContext()));
	    imageGrid.setOnItemClickListener(new AlbumItemClickListener(this));
	}

	/**
	 * content URIs are resolved to a file path through MediaStore. Any other URI is read as a
	 * path. Both are decoded with 480 and 640.
	 */
	private void loadBitmap(Uri data) {
        imageUri = data ;
        if (imageUri.getScheme().equals("content")) {
            Cursor cursor = managedQuery(imageUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            cursor.moveToFirst();
            bitmap = CacheUtils.decodeBitmap(cursor.getString(column_index), 480, 640);
        } else {
            bitmap = CacheUtils.decodeBitmap(imageUri.getPath(), 480, 640);
        }
	}

	/**
	 * Without a bitmap no upload starts. The failure text goes to handler as msg.obj.
	 */
	private void uploadImage() {
		if (bitmap != null) {
			new UploadPhotoTask(this, this, "正在上传图片中...", "上传图片成功").execute();
		} else {
			final Message msg = new Message();
			msg.obj = "获取图片失败，请重试...";
			handler.sendMessage(msg);	
		}
	}

	// Launches the camera, writing the picture to upload.jpg
	static void takePhoto(UserAlbum album) {
		try {
			// If getAppDir throws IOException, the camera is not launched.
			album.imageFile = new File(AppStorage.getAppDir(), "upload.jpg");
		} catch (IOException e) {
			e.printStackTrace();
			album.showToast("获取图片失败，请重试...");
			return;
		}
		// Stored in a field because onActivityResult reads imageUri back for the camera case.
		album.imageUri = Uri.fromFile(album.imageFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, album.imageUri);
		// 10000001 must match the camera case in onActivityResult.
		album.startActivityForResult(intent, 10000001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3 :
			    // Gallery picks carry the URI in the result data. The camera case uses the
			    // imageUri set by takePhoto.
			    imageUri = data.getData();
                createShareIntent(imageUri);
                loadBitmap(imageUri);
                uploadImage();
				break ;

			case 10000001 :  // take photo
				createShareIntent(imageUri);
                loadBitmap(imageUri);
                uploadImage();
                break ;

			default:
			    break ;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useralbum);
		
        TopBar topBar =(TopBar) this.findViewById(R.id.top_bar);
        topBar.getLeftButton().setVisibility(View.VISIBLE);
        topBar.getRightButton().setVisibility(View.VISIBLE);
        topBar.getRightButton().setBackgroundResource(R.drawable.title_up);
        topBar.getRightButton().setText("上传");
        topBar.getTitleView().setText("图片管理");
        topBar.setCallback(new AddPhotoCallback(this));
		
		imageGrid = (GridView) findViewById(R.id.PhoneImageGrid);
		loadAlbum();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and finishing waits 500 ms. The null check stops repeated presses from
		// scheduling more tasks.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			 AlbumFinishTask finishTask = new AlbumFinishTask(this);        
			 if (timer == null) {
				 timer = new Timer();
				 timer.schedule(finishTask, 500);
			 }
			 return true ;
		 }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending finish task if the activity is destroyed first.
		if (timer != null)
			timer.cancel();
	}

}
