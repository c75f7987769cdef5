/*
 * After a successful login, closes any login dialog, starts the app's background service through
 * Appdata, then replaces the FlashScreen with SelrelorTabActivity.
 */
package com.selrelor;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class FlashNavigationHandler extends Handler {
	
	FlashNavigationHandler(FlashScreen screen) {
		this.screen = screen;
	}
	
	private FlashScreen screen;

	@Override
	public void handleMessage(Message msg) {
        // loginDialog must be non-null whenever loggingIn is true, because it is dismissed here
        // without a check.
        if (screen.loggingIn) {
        	screen.loginDialog.dismiss();
        	FlashScreen.closeLoginDialog(screen);
        }
        Appdata.getInstance().startSelrelorService();
        Intent i = new Intent(screen,
        			SelrelorTabActivity.class);
        screen.startActivity(i);
        screen.finish();
	}
	
	
}
