/*
 * Timer task that closes the held AboutActivity when the timer fires; it keeps no other state.
 */
package com.selrelor;

import java.util.TimerTask;

final class AboutFinishTask extends TimerTask {
	private AboutActivity activity;

	AboutFinishTask(final AboutActivity about) {
		activity = about;
	}

	@Override
	public final void run() {
		final AboutActivity about = activity;
		about.finish();
	}
}
