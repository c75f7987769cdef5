package com.selrelor;

import android.os.Message;

import java.util.ArrayList;

final class HomeAdvLoadThread extends Thread {

	HomeAdvLoadThread(HomeActivity activity) {
		this.activity = activity;
	}
	
	private HomeActivity activity;
	
	
	@Override
	public void run() {
		try {
			this.activity.activities = (ArrayList) this.activity
				.dataManager.queryLocal(0, 19, false);
			Message msg = new Message();
			msg.arg1 = 2;
			this.activity.pullHandler.sendMessage(msg);
		} catch(Exception e) {
			;
		}
	}

	
}
