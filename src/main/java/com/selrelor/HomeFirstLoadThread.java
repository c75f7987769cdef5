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
			this.activity.advItems = (ArrayList) CoreManager
				.getCachedItems();
			Message msg = new Message();
			msg.arg1 = 1;
			this.activity.pullHandler.sendMessage(msg);
		} catch(Exception e) {
			Log.i(this.activity.TAG, e.toString());
		}
		
	}

	
}
