/*
 * Loads a page of entries off the UI thread and hands the result to GuysActivity's resultHandler
 * with arg1 set to 2.
 */
package com.selrelor;

import android.os.Message;

final class GuysMoreThread extends Thread {

	GuysMoreThread(GuysActivity activity) {
		this.activity = activity;
	}
	
	private GuysActivity activity;
	
	
	@Override
	public void run() {
		// nearbyMode picks the loader, and entries is assigned before the message is sent so the
		// handler reads the new list.
		if (activity.nearbyMode)
			activity.entries = activity.loadPage();
		else
			activity.entries = activity.loadPageByTag();
		Message msg = activity.resultHandler.obtainMessage();
		msg.arg1 = 2;
		activity.resultHandler.sendMessage(msg);
	}
	
	
}
