package com.selrelor;

import android.os.Message;

final class GuysReloadThread extends Thread {

	GuysReloadThread(GuysActivity activity) {
		this.activity = activity;
	}
	
	private GuysActivity activity;

	@Override
	public void run() {
		// The old list is emptied, then replaced by the returned list; arg1 = 0 marks this result
		// as a reload.
		activity.entries.clear();
		if (activity.nearbyMode)
			activity.entries = activity.loadPage();
		else
			activity.entries = activity.loadPageByTag();
		Message msg = activity.resultHandler.obtainMessage();
		msg.arg1 = 0;
		activity.resultHandler.sendMessage(msg);
	}
	
	
}
