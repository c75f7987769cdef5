package com.selrelor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.selrovia.TopBar;
import com.selrovia.core.CoreManager;

public class Login extends MobclickAgentBaseActivity {
	ProgressDialog progressDialog;
	SharedPreferences prefs;
	EditText accountEdit;
	EditText passwordEdit;
	Handler successHandler = new LoginSuccessHandler(this);
	Handler errorHandler = new LoginErrorHandler(this);

	/**
	 * 检查账号密码后在后台线程登录
	 */
	static void doLogin(Login login) {
		String account = login.accountEdit.getText().toString();
		String password = login.passwordEdit.getText().toString();
		// Validation runs on the UI thread; any exception's text goes into the dialog, and no
		// progress dialog or thread is started.
		try {
			CoreManager.validateCredentials(account, password);
		} catch (Exception e) {
			showLoginError(login, e.toString());
			return;
		}
		// The dialog is indeterminate and cannot be cancelled; it is stored on the activity so the
		// result handlers can reach it.
		login.progressDialog = ProgressDialog.show(login, "正在登录中", "正在登录中...", true, false);
		new LoginThread(login, CoreManager.getInstance(), account, password).start();
	}

	/**
	 * Shows a notice with a single confirm button, handled by LoginDismissListener.
	 */
	static void showLoginError(Login login, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(login);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new LoginDismissListener(login));
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		TopBar bar = (TopBar) findViewById(R.id.top_bar);
		bar.getLeftButton().setVisibility(View.VISIBLE);
		bar.getTitleView().setText("登录");
		bar.setCallback(new LoginDoneListener(this));
		accountEdit = (EditText) findViewById(R.id.username_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		findViewById(R.id.login).setOnClickListener(new LoginButtonListener(this));
		findViewById(R.id.forget).setOnClickListener(new ForgotPasswordClickListener(this));
	}
}
