/*
 * First registration step: collects email, nickname and password, and checks whether the email is
 * already registered. It then stores the details on SessionManager's selfUser before opening Reg2
 * for the remaining profile data. Reg2's result decides whether this screen closes too. Title-bar
 * actions are handed to RegCallback, and the static dialog helpers let listener classes show
 * prompts against a given Reg instance.
 */
package com.selrelor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.selrovia.TopBar;
import com.selrovia.core.SessionManager;
import com.selrovia.model.User;
import com.selrelor.error.ApiException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class Reg extends BaseActivity {
	EditText emailEdit;
	EditText nicknameEdit;
	EditText passwordEdit;
	
	/**
	 * Lower-case hex digits that md5 uses to turn each byte into two characters.
	 */
	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	/**
	 * The positive button goes to RegRetryListener and the neutral one to RegErrorDismissListener.
	 * This dialog can also be cancelled with back.
	 */
	static void showConfirmDialog(Reg reg, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(reg);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new RegRetryListener(reg));
		builder.setNeutralButton("取消", new RegErrorDismissListener(reg));
		builder.show();
	}

	static boolean isValidEmail(String email) {
		return Pattern.compile("\\b([a-zA-Z0-9%_.+\\-]+)@([a-zA-Z0-9.\\-]+?\\.[a-zA-Z]{2,6})\\b").matcher(email).matches();
	}

	/**
	 * Not cancelable, so it closes only through its button.
	 */
	final void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new RegInfoDismissListener(this));
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Hashes the bytes in the platform default charset and writes each digest byte as two hex
	 * digits, high nibble first. Byte 0x3c gives "3c", so the 16-byte digest becomes 32
	 * characters. Returns an empty string if MD5 is unavailable.
	 */
	static String md5(String data) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(data.getBytes());
			byte[] bytes = md5.digest();
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (int i=0; i<bytes.length; i++) {
	            sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
	            sb.append(HEX_DIGITS[bytes[i] & 0xf]);
	        }
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	// Stores the entered account details and continues with the second registration step
	static void startRegistration(Reg reg) {
		String email = reg.emailEdit.getText().toString();
		String nickname = reg.nicknameEdit.getText().toString();
		String password = reg.passwordEdit.getText().toString();
		try {
			// An email that is already registered stops here with a message. An ApiException is
			// sent to the activity's handler as text instead.
			if (SessionManager.isEmailRegistered(email)) {
				reg.showMessage("你的邮箱已经注册过");
				return;
			}
		} catch (ApiException e) {
			Message message = new Message();
			message.obj = e.toString();
			reg.handler.sendMessage(message);
			return;
		}
		// Reg2.registerUser reads the email and password back from this selfUser, so it must be
		// filled before Reg2 starts. The hash is stored beside the plain password.
		SessionManager.getInstance().selfUser = new User();
		SessionManager.getInstance().selfUser.setEmail(email);
		SessionManager.getInstance().selfUser.setNickname(nickname);
		SessionManager.getInstance().selfUser.setPassword(password);
		SessionManager.getInstance().selfUser.setPasswordHash(md5(password));
		// Uses request code 0. onActivityResult closes this screen only when Reg2 returns
		// RESULT_OK; Reg2's back key returns RESULT_CANCELED and leaves this screen open.
		reg.startActivityForResult(new Intent(reg, Reg2.class), 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard shown for the text fields, with focus placed on the email field
		// below.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		this.setContentView(R.layout.reg);
		
		TopBar titleBar = (TopBar) findViewById(R.id.top_bar);
		titleBar.getLeftButton().setVisibility(View.VISIBLE);
		titleBar.getRightButton().setVisibility(View.VISIBLE);
		titleBar.getRightButton().setText("下一步");
		titleBar.getTitleView().setText("注册");
		titleBar.setCallback(new RegCallback(this));
		emailEdit = (EditText) findViewById(R.id.email_edit);
		emailEdit.requestFocus();
		nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		switch (keyCode) {
		// Back goes to ShowGirl instead of the previous screen. Other keys return false without
		// reaching the superclass.
		case KeyEvent.KEYCODE_BACK:
			this.startActivity(new Intent(this, ShowGirl.class));
			this.finish();
			b = true;
			break;

		default:
			b = false;
		}
		return b;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
