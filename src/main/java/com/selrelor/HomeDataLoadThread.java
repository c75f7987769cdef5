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
			ArrayList items = (ArrayList) CoreManager
				.getAdvertisements();
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = items;
			this.activity.pullHandler.sendMessage(msg);
		} catch(Exception e) {
			Message msg = new Message();
			msg.obj = e.toString();
			this.activity.handler.sendMessage(msg);
		}
		
		String error = null;
		try {
			ArrayList activities = (ArrayList) this.activity
				.dataManager.getActives(0, 19, true);
			
			Message msg2 = new Message();
			msg2.arg1 = 2;
			msg2.obj = activities;
			this.activity.pullHandler.sendMessage(msg2);
		} catch(Exception e) {
			error = e.toString();
		}
		
		Message msg3 = new Message();
		msg3.arg1 = 3;
		msg3.obj = error;
		this.activity.pullHandler.sendMessage(msg3);
		
	}

	
}
