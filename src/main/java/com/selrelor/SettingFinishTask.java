/*
 * Timer task that closes the Setting activity when fired.
 */
package com.selrelor;

import java.util.TimerTask;

final class SettingFinishTask extends TimerTask {
	private Setting setting;

	SettingFinishTask(Setting setting) {
		this.setting = setting;
	}

	public final void run() {
		setting.finish();
	}
}
