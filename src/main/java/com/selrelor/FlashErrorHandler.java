/*
 * Handles a login failure on the handler's thread: it closes the login dialog, then shows the
 * String carried in msg.obj, or a fixed retry message when obj holds no String.
 */
package com.selrelor;

import android.os.Handler;
import android.os.Message;

final class FlashErrorHandler extends Handler {
	FlashErrorHandler(FlashScreen screen) {
		this.screen = screen;
	}
	
	private FlashScreen screen;

	@Override
	public void handleMessage(Message msg) {
		// The null check lets this run even when no dialog was shown.
		if (screen.loginDialog != null)
			screen.loginDialog.dismiss();
		FlashScreen.closeLoginDialog(screen);
		String errorMessage = null;
		if (msg.obj != null &&
				msg.obj instanceof String) {
			errorMessage = (String)(msg.obj);
		}
		if (errorMessage != null) {
			FlashScreen.showError(screen, errorMessage);
		} else {
			FlashScreen.showError(screen, "请重试");
		}
	}
}
