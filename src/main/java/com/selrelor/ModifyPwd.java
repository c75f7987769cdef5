/*
 * Builds a password-change screen: the top bar, two input fields and a submit button wired to
 * listener classes that receive this activity, plus an underlined "forgot" link. Static helpers
 * let those listeners show a non-cancelable dialog, show a long toast, or hash text to lowercase
 * hex MD5. The back key is swallowed and finishing is deferred through a one-shot timer, which
 * onDestroy cancels if it is still pending.
 */
package com.selrelor;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovia.TopBar;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;

public class ModifyPwd extends MobclickAgentBaseActivity {
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	EditText oldPasswordEdit;
	EditText newPasswordEdit;

	static void showDialog(ModifyPwd activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new ModifyPwdDismissListener(activity));
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Each digest byte becomes two hex characters, high nibble first, so the 16-byte digest yields
	 * 32 characters; masking with 0xf0 before the unsigned shift keeps negative bytes in range,
	 * e.g. byte -1 (0xff) gives index 15 twice, "ff". Text is encoded with the platform default
	 * charset, and the empty string comes back if MD5 is unavailable.
	 */
	static String md5(String data) {
		String rs = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data.getBytes());
			byte[] bs = md.digest();
			StringBuilder sb = new StringBuilder(2 * bs.length);
			for (int i = 0; i < bs.length; i++) {
				sb.append(HEX_DIGITS[(bs[i] & 0xf0) >>> 4]);
				sb.append(HEX_DIGITS[bs[i] & 0xf]);
			}
			rs = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return rs;
	}

	static void showResult(ModifyPwd activity, String message) {
		Toast.makeText(activity.getApplicationContext(), message,
				Toast.LENGTH_LONG).show();
	}

	SharedPreferences prefs;
	/**
	 * Created along with the activity and bound to it.
	 */
	Handler resultHandler = new ModifyPwdHandler(this);
	private Timer finishTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modifypwd);
		TopBar bar = (TopBar)findViewById(R.id.top_bar);
		bar.getLeftButton().setVisibility(View.VISIBLE);
		bar.getRightButton().setVisibility(View.INVISIBLE);
		bar.getTitleView().setText("修改密码");
		bar.setCallback(new ModifyPwdCallback(this));
		// The old-password field is looked up under the username_edit id and the new one under
		// password_edit.
		oldPasswordEdit = (EditText) findViewById(R.id.username_edit);
		newPasswordEdit = (EditText) findViewById(R.id.password_edit);
		findViewById(R.id.submit).setOnClickListener(
				new ModifyPwdSubmitListener(this));
		TextView textView = (TextView) findViewById(R.id.forget);
		textView.getPaint().setUnderlineText(true);//设置下划线  
		textView.setOnClickListener(new ModifyPwdForgetListener(this));
	}

	protected void onDestroy() {
		super.onDestroy();
		if (finishTimer != null)
			finishTimer.cancel();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first back press schedules the finish task 500 ms later on the timer's
			// thread; the key is consumed either way, so the default finish never runs here.
			if (finishTimer == null) {
				finishTimer = new Timer();
				finishTimer.schedule(new ModifyPwdFinishTask(this), 500);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onStop() {
		super.onStop();

	}
}
