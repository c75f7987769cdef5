/*
 * Second registration step: collects gender, birthday and an optional avatar from the camera or
 * gallery, then creates the account. registerUser sends the details Reg left on
 * SessionManager.selfUser, plus the chosen bitmap, to SessionManager.register. On success it
 * records the user in Appdata and SessionManager, opens a chat account, saves login preferences
 * and starts the app's service. Image results arrive in onActivityResult by request code and pass
 * through loadImage, which sets avatarBitmap. Birthday state lives in static fields shared by the
 * date dialog and updateBirthdayText.
 */
package com.selrelor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selrovia.TopBar;
import com.selrovia.core.SessionManager;
import com.selrovia.model.User;
import com.selrelor.error.ApiException;
import com.selrelor.util.CacheUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Reg2 extends BaseActivity {
	static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	Button maleButton;
	Button femaleButton;
	String gender;
	EditText repeatEdit;
	BoundedDatePicker pickerHelper;
	/**
	 * Null means no avatar has been chosen; register receives it as it is.
	 */
	private Bitmap avatarBitmap = null;
	private ImageView avatarView;
	private Handler uiHandler = new ErrorToastHandler(this);
	boolean firstLaunch = true;
	/**
	 * Records whether avatarBitmap is null after each image load.
	 */
	boolean useDefaultAvatar = true;
	Handler mainHandler = new Handler();
	AsyncTask task;
	Uri imageUri;
	File imageFile;
	SharedPreferences prefs;

	/**
	 * Static, so the chosen birthday carries across Reg2 instances. The month is zero-based, so
	 * the default 0 is January.
	 */
	static int birthYear = 1990;
	static int birthMonth = 0;
	static int birthDay = 1;
	
	/**
	 * Static reference to the current screen's birthday field, set in onCreate, so the static
	 * updateBirthdayText can reach it.
	 */
	static EditText birthdayEdit;
	
	private DatePickerDialog.OnDateSetListener dateSetListener = new Reg2DateSetListener(this);

	private void loadImage(Uri uri) {
		imageUri = uri;
		// Content URIs are resolved to a file path through the _data column. Other URIs, such as
		// the camera's file URI, use getPath directly.
		if (uri.getScheme().equals("content")) {
			Cursor cursor = this.managedQuery(imageUri, new String[] { "_data" }, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow("_data");
			cursor.moveToFirst();
			String data = cursor.getString(column_index);
			// Decoded with the 480 and 640 size arguments. A result under 200 px in both width and
			// height is rejected with a toast, so 150x180 is dropped while 150x300 is kept. This
			// size check runs only for content URIs.
			avatarBitmap = CacheUtils.decodeBitmap(data, 480, 640);
			if (avatarBitmap != null && (avatarBitmap.getWidth() < 200) && (avatarBitmap.getHeight() < 200)) {				
				Toast.makeText(getApplicationContext(), "图片太小了，别人看不清啊。", Toast.LENGTH_SHORT).show();
				avatarBitmap = null;
			} else {
				avatarView.setImageBitmap(avatarBitmap);
			}
			useDefaultAvatar = avatarBitmap == null;
		} else {
			avatarBitmap = CacheUtils.decodeBitmap(imageUri.getPath(), 480, 640);
			avatarView.setImageBitmap(avatarBitmap);
			useDefaultAvatar = avatarBitmap == null;
		}
	}

	static void showNoticeDialog(Reg2 reg, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(reg);
		builder.setTitle("消息提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new NoticeConfirmListener(reg));
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Connects to the chat server with Smack, creates the account and disconnects. An
	 * XMPPException also disconnects and yields false.
	 */
	private static boolean createChatAccount(String uid, String pwd) {
		org.jivesoftware.smack.ConnectionConfiguration config = new org.jivesoftware.smack.ConnectionConfiguration("chat.service.example");
		org.jivesoftware.smack.XMPPConnection connection = new org.jivesoftware.smack.XMPPConnection(config);
		boolean result = false;
		try {
			connection.connect();
			(new org.jivesoftware.smack.AccountManager(connection)).createAccount(uid, pwd);
			
		} catch (org.jivesoftware.smack.XMPPException e) {
			connection.disconnect();
			return result;
		}
		connection.disconnect();
		return true;
	}

	static void showTipDialog(Reg2 reg, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(reg);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogDismissListener(reg));
		builder.show();
	}

	/**
	 * Age is the current year minus birthYear only, so a birth year 30 below the current one
	 * always shows 30. birthMonth+1 gives the one-based month for the star sign.
	 */
	static void updateBirthdayText() {
		int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
		String constellation = CacheUtils.getConstellation(birthMonth + 1, birthDay);
		birthdayEdit.setText(new StringBuilder(String.valueOf(age)).append("岁   ").append(constellation).toString());
	}

	// Launches the camera, writing the photo to upload.jpg
	static void takePhoto(Reg2 reg) {
		try {
			// AppStorage.getAppDir can throw IOException; that case shows a toast and skips the
			// camera.
			reg.imageFile = new File(AppStorage.getAppDir(), "upload.jpg");
		} catch (IOException e) {
			e.printStackTrace();
			reg.showToast(e.getMessage());
			return;
		}
		reg.imageUri = Uri.fromFile(reg.imageFile);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes the full image to imageUri. Request code 10000001 is matched in
		// onActivityResult, which reads that same URI.
		intent.putExtra("output", reg.imageUri);
		reg.startActivityForResult(intent, 10000001);
	}

	final User registerUser() throws ApiException {
		final SessionManager sessionManager = SessionManager.getInstance();
		// These values are read from selfUser before register is called and used after it returns.
		String chatPassword = sessionManager.selfUser.getChatPassword();
		String password = sessionManager.selfUser.getPassword();
		String email = sessionManager.selfUser.getEmail();
		// A null result skips all the setup below and is returned as it is. An ApiException
		// propagates to the caller.
		User user = sessionManager.register(this.avatarBitmap);
		if (user != null) {
			Appdata.getInstance().setUser(user);
			Appdata.getInstance().setChatPassword(chatPassword);
			SessionManager.getInstance().setCurrentUser(user);

			// The chat account name is the new user's numeric id in decimal, with the chat
			// password taken from selfUser.
			createChatAccount(new StringBuilder(String.valueOf(user.getId())).toString(), chatPassword);

			// Stores the account and password under UserInfo and sets prefAutoStartKey to false,
			// each with its own commit.
			prefs = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			prefs.edit().putString("account", email).commit();
			prefs.edit().putString("password", password).commit();
			prefs.edit().putBoolean("prefAutoStartKey", false).commit();

			Appdata.getInstance().startSelrelorService();
		}
		return user;
	}

	/**
	 * Uses request code 3; the chosen image URI comes back in the result Intent's data.
	 */
	protected final void pickImage() {
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setType("image/*");
		startActivityForResult(intent, 3);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so the previous avatar stays.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case 10000001:
				UserAlbum.createShareIntent(this.imageUri);
				loadImage(this.imageUri);
				break;
			case 3:
				this.imageUri = data.getData();
				UserAlbum.createShareIntent(this.imageUri);
				loadImage(this.imageUri);
				break;
			}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg2);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		final TopBar titleBar = (TopBar) findViewById(R.id.top_bar);
		titleBar.getLeftButton().setVisibility(View.VISIBLE);
		titleBar.getRightButton().setVisibility(View.VISIBLE);
		titleBar.getRightButton().setText("完成");
		titleBar.getTitleView().setText("注册");
		titleBar.setCallback(new RegisterCallback(this));

		this.maleButton = ((Button) this.findViewById(R.id.male));
		this.femaleButton = ((Button) this.findViewById(R.id.female));
		birthdayEdit = (EditText) this.findViewById(R.id.birthday_edit);
		repeatEdit = (EditText) this.findViewById(R.id.edit_repeat);
		this.avatarView = ((ImageView) findViewById(R.id.img_avatar));
		// Placeholder shown until a date is picked.
		birthdayEdit.setText("年龄    星座");		
		// Gender defaults to M; both buttons use GenderClickListener.
		gender = "M";
		pickerHelper =  new BoundedDatePicker(this, dateSetListener);
		this.maleButton.setOnClickListener(new GenderClickListener(this));
		this.femaleButton.setOnClickListener(new GenderClickListener(this));
		
		// TYPE_NULL keeps the keyboard closed; clicking the field opens the date dialog through
		// ShowDialogListener.
		this.birthdayEdit.setInputType(InputType.TYPE_NULL);
		this.birthdayEdit.setOnClickListener(new ShowDialogListener(this));
		Calendar.getInstance();
		this.avatarView.setOnClickListener(new PhotoChoiceClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			// Opens at the static birth fields.
			dialog = new DatePickerDialog(this, dateSetListener, birthYear, birthMonth, birthDay);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.setResult(Activity.RESULT_CANCELED);
			this.finish();
			result = true;
			break;

		}

		return result;
	}

	/**
	 * Resets the reused dialog to the static birth fields each time it is shown.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch (id) {
		case 1:
			((DatePickerDialog) dialog).updateDate(birthYear, birthMonth, birthDay);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
