package com.selrelor;

import java.util.TimerTask;

final class NewDateFinishTask extends TimerTask {
	private NewDate date;

	NewDateFinishTask(NewDate date) {
		this.date = date;
	}

	/**
	 * Runs on the Timer thread, not the UI thread, and finishes NewDate once the scheduled delay
	 * passes.
	 */
	public final void run() {
		date.finish();
	}
}
