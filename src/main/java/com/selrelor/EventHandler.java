/*
 * Handler that takes the PageResult from each message, stores it as the event's list and then
 * rebinds the event's labels from it.
 */
package com.selrelor;

import android.os.Handler;
import android.os.Message;

import com.selrovia.model.PageResult;

final class EventHandler extends Handler {
	private Event event;

	EventHandler(Event event) {
		this.event = event;
	}

	public final void handleMessage(Message message) {
		event.eventList = (PageResult) message.obj;
		event.bindLabels();
	}
}
