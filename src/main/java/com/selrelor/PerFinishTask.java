/*
 * Timer task that closes the held PerActivity when it fires.
 */
package com.selrelor;

import java.util.TimerTask;

final class PerFinishTask extends TimerTask {
	private PerActivity activity;

	PerFinishTask(PerActivity perActivity) {
		activity = perActivity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
