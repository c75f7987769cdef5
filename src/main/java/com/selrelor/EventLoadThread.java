package com.selrelor;

import android.os.Message;

import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;

final class EventLoadThread extends Thread {
	private Event event;

	EventLoadThread(final Event event) {
		this.event = event;
	}

	@Override
	public final void run() {
		try {
			event.eventList = ServiceClient.getHotTags(17);
		} catch (ApiException exception) {
			Message message = new Message();
			message.obj = exception.toString();
			event.handler.sendMessage(message);
		}

		Message msg = event.handler2.obtainMessage();
		event.handler2.sendMessage(msg);
	}
}
