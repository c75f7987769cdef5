package com.selrelor;

import android.os.Message;

final class GuysLoadThread2 extends Thread {

	GuysLoadThread2(GuysActivity activity) {
		this.activity = activity;
	}
	
	private GuysActivity activity;

	@Override
	public void run() {
		activity.entries.clear();
		if (activity.showMenu)
			activity.entries = activity.loadPage();
		else
			activity.entries = activity.loadPageByTag();
		Message msg = activity.handler3.obtainMessage();
		msg.arg1 = 0;
		activity.handler3.sendMessage(msg);
	}
	
	
}
