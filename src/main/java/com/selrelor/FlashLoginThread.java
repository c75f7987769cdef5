/*
 * Logs in off the UI thread with the account and password the FlashScreen holds, and reports the
 * outcome through one of the screen's two handlers.
 */
package com.selrelor;

import android.os.Looper;
import android.os.Message;

import com.selrovia.core.CoreManager;

final class FlashLoginThread extends Thread {
	FlashLoginThread(FlashScreen screen, CoreManager client) {
		this.screen = screen;
		this.client = client;
	}

	private FlashScreen screen;
	private final CoreManager client;
	
	@Override
	public void run() {
        Looper.prepare();
        try {
            // The credentials are read when the thread runs, not when it was created.
            client.login(this.screen.account, this.screen.password);
            screen.loginSuccessHandler.sendEmptyMessage(0);
        } catch(Exception e) {
        	Message msg = new Message();
        	msg.obj = e.toString();
        	screen.loginErrorHandler.sendMessage(msg);
        	return;
        }
        Looper.myLooper().quit(); // nothing is posted to this thread: the loop returns at once
        Looper.loop();
	}
}
