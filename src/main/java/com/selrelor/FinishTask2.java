package com.selrelor;

import java.util.TimerTask;

final class FinishTask2 extends TimerTask {
	private NewDate date;

	FinishTask2(NewDate date) {
		this.date = date;
	}

	public final void run() {
		date.finish();
	}
}
