/*
 * Fetches activities off the UI thread and posts them to HomeActivity's pullHandler with arg1 set
 * to 2. On failure it sends the error text to the activity's other handler instead.
 */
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
			ArrayList activities = (ArrayList) this.activity
				.dataManager.getActives(0, 19, false);
			Message msg = new Message();
			msg.arg1 = 2;
			msg.obj = activities;
			this.activity.pullHandler.sendMessage(msg);
		} catch(Exception e) {
			Message msg = new Message();
			msg.obj = e.toString();
			this.activity.handler.sendMessage(msg);
		}
	}

	
}
