package com.selrelor;

import java.util.TimerTask;

final class ForgetPasswordFinishTask extends TimerTask {
	private Forgetpwd activity;

	ForgetPasswordFinishTask(Forgetpwd forgetpwd) {
		this.activity = forgetpwd;
	}

	@Override
	public final void run() {
		// Runs on the Timer's thread, so finish() is called from there.
		activity.finish();
	}
}
