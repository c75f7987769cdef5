/*
 * LoadCallback whose loadData does nothing and whose onFinish closes the Setting activity.
 */
package com.selrelor;

import com.selrovia.LoadCallback;

final class SettingCallback implements LoadCallback {
	private Setting setting;

	SettingCallback(Setting setting) {
		this.setting = setting;
	}

	public final void loadData() {

	}

	public final void onFinish() {
		setting.finish();
	}
}
