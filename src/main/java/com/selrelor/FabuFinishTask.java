/*
 * Timer task that closes the given FabuActivity when the timer fires it.
 */
package com.selrelor;

import java.util.TimerTask;

final class FabuFinishTask extends TimerTask {
	private FabuActivity activity;
	
	FabuFinishTask(FabuActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.finish();
	}
}
