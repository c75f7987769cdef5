/*
 * Fetches up to a hundred hot tags off the UI thread and then always posts a message to MorePlay's
 * tagsHandler.
 */
package com.selrelor;

import android.os.Message;

import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;
import com.selrovia.model.PageResult;

final class MorePlayLoadThread extends Thread {

	MorePlayLoadThread(MorePlay activity) {
		this.play = activity;
	}
	
	private MorePlay play;
	
	
	@Override
	public void run() {
		PageResult hotTags = null;
		try {
			hotTags = ServiceClient.getHotTags(100);
		} catch(ApiException e) {
			Message msg = new Message();
			msg.obj = e.toString();
			this.play.handler.sendMessage(msg);
		}
		Message tagsMessage = this.play.tagsHandler.obtainMessage();
		tagsMessage.obj = hotTags;
		this.play.tagsHandler.sendMessage(tagsMessage);
	}

	
}
