package com.selrelor;

import android.os.Message;

import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;

final class MorePlayLoadThread extends Thread {

	MorePlayLoadThread(MorePlay activity) {
		this.play = activity;
	}
	
	private MorePlay play;
	
	
	@Override
	public void run() {
		try {
			this.play.dataSource = ServiceClient.getHotTags(100);
		} catch(ApiException e) {
			Message msg = new Message();
			msg.obj = e.toString();
			this.play.handler.sendMessage(msg);
		}
		Message msg2 = this.play.handler5.obtainMessage();
		this.play.handler5.sendMessage(msg2);
	}

	
}
