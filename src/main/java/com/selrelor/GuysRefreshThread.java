package com.selrelor;

import android.os.Message;

final class GuysRefreshThread extends Thread {

	GuysRefreshThread(GuysActivity activity) {
		this.activity = activity;
	}
	
	private GuysActivity activity;
	
	
	@Override
	public void run() {
		if (activity.showMenu)
			activity.entries = activity.loadPage();
		else
			activity.entries = activity.loadPageByTag();
		Message msg = activity.handler3.obtainMessage();
		msg.arg1 = 2;
		activity.handler3.sendMessage(msg);
	}
	
	
}
