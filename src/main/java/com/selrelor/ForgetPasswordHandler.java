package com.selrelor;

import android.os.Handler;
import android.os.Message;

final class ForgetPasswordHandler extends Handler {
	private Forgetpwd activity;

	ForgetPasswordHandler(Forgetpwd activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// msg.obj must be a String: the result or error text from ForgetPasswordThread.
		Forgetpwd.showMessageDialog(this.activity, (String) msg.obj);
	}
}
