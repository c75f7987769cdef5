/*
 * Completes a successful login. It cancels the progress dialog and saves the entered account and
 * password text plus an auto-start flag to the "UserInfo" preferences. It then starts the
 * background service and opens SelrelorTabActivity.
 */
package com.selrelor;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class LoginSuccessHandler extends Handler {
	private Login activity;

	LoginSuccessHandler(Login activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if ((this.activity.progressDialog != null)
				&& (this.activity.progressDialog.isShowing())) {
			this.activity.progressDialog.cancel();
		}

		// Mode 0 is Context.MODE_PRIVATE.
		this.activity.prefs =  this.activity.getSharedPreferences("UserInfo", 0);
 
		 
		this.activity.prefs
				.edit()
				.putString("account",this.activity.accountEdit.getText().toString())
				.commit();

		this.activity.prefs.edit().putString("password",this.activity.passwordEdit.getText().toString()).commit();
		this.activity.prefs.edit().putBoolean("prefAutoStartKey", true).commit();
		
		Appdata.getInstance().startSelrelorService();
		Intent intent = new Intent(this.activity, SelrelorTabActivity.class);

		this.activity.startActivity(intent);
		// Finishing Login keeps it off the back stack, so Back from the tabs does not return to
		// it.
		this.activity.finish();
	}
}
