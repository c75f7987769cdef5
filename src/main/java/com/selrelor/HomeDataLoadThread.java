/*
 * Loads advertisements and then activities for HomeActivity off the UI thread, posting them to
 * pullHandler with arg1 set to 1 and 2.
 */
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
			
			Message activitiesMessage = new Message();
			activitiesMessage.arg1 = 2;
			activitiesMessage.obj = activities;
			this.activity.pullHandler.sendMessage(activitiesMessage);
		} catch(Exception e) {
			error = e.toString();
		}
		
		// This message is sent on every run and always last, after any arg1 1 or 2 messages. It
		// carries the activities error text or null.
		Message doneMessage = new Message();
		doneMessage.arg1 = 3;
		doneMessage.obj = error;
		this.activity.pullHandler.sendMessage(doneMessage);
		
	}

	
}
