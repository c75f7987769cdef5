/*
 * Fetches only the advertisements off the UI thread and posts them to HomeActivity's pullHandler
 * with arg1 set to 1.
 */
package com.selrelor;

import android.os.Message;
import android.util.Log;

import com.selrovia.core.CoreManager;

import java.util.ArrayList;

final class HomeFirstLoadThread extends Thread {

	HomeFirstLoadThread(HomeActivity activity) {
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
			// A failure is logged under the activity's TAG and its text is sent to handler, and no
			// pullHandler message follows.
			Log.i(this.activity.TAG, e.toString());
			Message msg = new Message();
			msg.obj = e.toString();
			this.activity.handler.sendMessage(msg);
		}
		
	}

	
}
