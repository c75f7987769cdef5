/*
 * TimerTask that calls finish() on the ModifyPwd activity when its timer fires.
 */
package com.selrelor;

import java.util.TimerTask;

final class ModifyPwdFinishTask extends TimerTask {
	private ModifyPwd activity;

	ModifyPwdFinishTask(ModifyPwd activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.finish();
	}
}
