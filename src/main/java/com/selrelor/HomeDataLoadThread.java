package com.selrelor;

import android.os.Message;

import com.selrovia.core.CoreManager;

import java.util.ArrayList;

final class HomeDataLoadThread extends Thread {

	HomeDataLoadThread(HomeActivity activity) {
		this.activity = activity;
	}
	
	private HomeActivity activity;
	
	
	@Override
	public void run() {
		try {
			this.activity.advItems = (ArrayList) CoreManager
				.getCachedItems();
			Message msg = new Message();
			msg.arg1 = 1;
			this.activity.pullHandler.sendMessage(msg);
		} catch(Exception e) {
			;
		}
		
		try {
			this.activity.activities = (ArrayList) this.activity
				.dataManager.queryLocal(0, 19, true);
			
			Message msg2 = new Message();
			msg2.arg1 = 2;
			this.activity.pullHandler.sendMessage(msg2);
		} catch(Exception e) {
			;
		}
		
		Message msg3 = new Message();
		msg3.arg1 = 3;
		this.activity.pullHandler.sendMessage(msg3);
		
	}

	
}
