/*
 * Shows a forgotten-password screen with a username field and a button handled by
 * ForgetPasswordClickListener. resultHandler is created when the object is constructed.
 * showMessageDialog shows a dialog that only its OK button can close. The back key and the top
 * bar's left button lead to finishing through their own task and callback. A back press schedules
 * ForgetPasswordFinishTask once on a Timer 500 ms later, and onDestroy cancels it.
 */
package com.selrelor;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.selrovia.TopBar;
import com.selrelor.api.ServiceClient;

import java.util.Timer;

public class Forgetpwd extends com.selrelor.BaseActivity {
	EditText usernameEdit;
	ServiceClient cacheHelper;
	boolean busy;
	/**
	 * Created as a field initializer, so it exists before onCreate runs.
	 */
	Handler resultHandler = new ForgetPasswordHandler(this);
	private Timer timer;

	/**
	 * 弹出提示框
	 */
	static void showMessageDialog(Forgetpwd forgetpwd, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(forgetpwd);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogDismissListener(forgetpwd));
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgetpwd);
		// 顶部栏
		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.getLeftButton().setVisibility(View.VISIBLE);
		topBar.getTitleView().setText("忘记密码");
		topBar.getRightButton().setVisibility(View.INVISIBLE);
		topBar.setCallback(new ForgetPasswordFinishCallback(this));
		// 控件设定
		usernameEdit = (EditText) findViewById(R.id.username_edit);
		View resendButton = findViewById(R.id.findpwd);
		// The click listener gets the activity, giving it access to usernameEdit and
		// resultHandler.
		resendButton.setOnClickListener(new ForgetPasswordClickListener(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending finish task from running after destruction.
		if (timer != null)
			timer.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first back press schedules the task; returning true below consumes every
			// back press.
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new ForgetPasswordFinishTask(this),500);
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}


}
