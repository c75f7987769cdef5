package com.selrelor;

import android.view.View;

final class ForgetPasswordClickListener implements View.OnClickListener {
	private Forgetpwd activity;

	ForgetPasswordClickListener(Forgetpwd forgetpwd) {
		this.activity = forgetpwd;
	}

	@Override
	public final void onClick(View v) {
		// Each tap starts a new thread; the account text is read on the UI thread first.
		new ForgetPasswordThread(activity, activity.usernameEdit.getText().toString()).start();
	}
}
