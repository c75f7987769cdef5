/*
 * Ends a failed login attempt: it cancels the progress dialog if it is showing, then shows the
 * message's obj as the error when it is a String, or a fixed retry prompt otherwise.
 */
package com.selrelor;

import android.os.Handler;
import android.os.Message;

final class LoginErrorHandler extends Handler {
	private Login activity;

	LoginErrorHandler(Login activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if ((this.activity.progressDialog != null)
				&& (this.activity.progressDialog.isShowing())) {
			this.activity.progressDialog.cancel();
		}

		String errorMsg = null;
		if ((msg.obj != null) && (msg.obj instanceof String)) {
			errorMsg = (String) msg.obj;
		}

		if (errorMsg != null) {
			Login.showLoginError(this.activity, errorMsg);
		} else {
			Login.showLoginError(this.activity, "请重试");
		}
	}
}
