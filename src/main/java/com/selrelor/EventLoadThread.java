/*
 * Background thread that fetches the hot tags for Event and hands them to its tagsHandler.
 */
package com.selrelor;

import android.os.Message;

import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;
import com.selrovia.model.PageResult;

final class EventLoadThread extends Thread {
	private Event event;

	EventLoadThread(final Event event) {
		this.event = event;
	}

	@Override
	public final void run() {
		PageResult hotTags = event.eventList;
		try {
			hotTags = ServiceClient.getHotTags(17);
		} catch (ApiException exception) {
			Message message = new Message();
			message.obj = exception.toString();
			event.handler.sendMessage(message);
		}

		Message msg = event.tagsHandler.obtainMessage();
		msg.obj = hotTags;
		event.tagsHandler.sendMessage(msg);
	}
}
