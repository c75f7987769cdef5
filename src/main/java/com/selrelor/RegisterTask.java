/*
 * Creates the account off the UI thread. onPreExecute shows a progress dialog, doInBackground
 * calls the host activity's registerUser, and onPostExecute dismisses the dialog and handles the
 * result. On failure the ApiException text is forwarded to the activity's handler. On success the
 * account, password and auto-start flag are saved to "UserInfo", and a RegisterSuccessRunnable
 * carrying the user's said value is posted to mainHandler.
 */
package com.selrelor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.selrovia.core.SessionManager;
import com.selrovia.model.User;
import com.selrelor.error.ApiException;

final class RegisterTask extends AsyncTask {
	final RegisterCallback host;
	private String errorMessage;
	private ProgressDialog progressDialog;

	RegisterTask(RegisterCallback callback) {
		this.host = callback;
	}

	/**
	 * Returns null when registerUser throws ApiException, and errorMessage then holds the
	 * exception text.
	 */
	private User requestAccount() {
		User user; 
		 user = null;
		 try {
			 
			user = this.host.activity.registerUser();
		} catch (ApiException ex) {
			this.errorMessage = ex.toString();
		}
		return user;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestAccount();
	}

	@Override
	protected void onPostExecute(Object result) {
		User user = (User) result;
		super.onPostExecute(user);
		this.progressDialog.dismiss();

		if (user == null) {
			// A null user with no error message ends here, with only the dialog dismissed.
			if (this.errorMessage == null)
				return;

			Message msg = new Message();
			msg.obj = this.errorMessage;
			this.host.activity.handler.sendMessage(msg);
			return;
		} else {
			// The saved account and password come from SessionManager's selfUser, not from the
			// returned user.
			String password = SessionManager.getInstance().selfUser.getPassword();
			this.host.activity.prefs = this.host.activity.getSharedPreferences(
					"UserInfo", Context.MODE_PRIVATE);
			this.host.activity.prefs = this.host.activity.getSharedPreferences(
					"UserInfo", Context.MODE_PRIVATE);
			this.host.activity.prefs
					.edit()
					.putString("account",
							SessionManager.getInstance().selfUser.getAccount()).commit();
			this.host.activity.prefs.edit().putString("password", password)
					.commit();
			this.host.activity.prefs.edit().putBoolean("prefAutoStartKey", true)
					.commit();

			String flashNumber = user.getSaid();
			this.host.activity.mainHandler.post(new RegisterSuccessRunnable(this,flashNumber));
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.progressDialog = ProgressDialog.show(this.host.activity, "",
				"创建帐号中...");
	}
}
