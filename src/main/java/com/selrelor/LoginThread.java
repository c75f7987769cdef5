/*
 * Runs a login with fixed credentials off the UI thread and reports the result through Login's
 * successHandler or errorHandler.
 */
package com.selrelor;

import android.os.Looper;
import android.os.Message;

import com.selrovia.core.CoreManager;

final class LoginThread extends Thread {
	LoginThread(Login login, CoreManager client,
			String account, String password)
	{
		this.login = login;
		this.client = client;
		// The credentials are captured at construction, so later edits on the Login screen do not
		// change this attempt.
		this.username = account;
		this.password = password;
	}
	
	private Login login;
	private final CoreManager client;
	private final String username;
	private final String password;
	
	@Override
	public void run() {
        Looper.prepare();
        try {
            client.login(this.username, this.password);
            login.successHandler.sendEmptyMessage(0);
        } catch(Exception e) {
        	Message msg = new Message();
        	// Only the exception's toString text is passed on, and the return skips the Looper
        	// calls below.
        	msg.obj = e.toString();
        	login.errorHandler.sendMessage(msg);
        	return;
        }
        Looper.myLooper().quit(); // nothing is posted to this thread: the loop returns at once
        Looper.loop();
	}

}
