/*
 * Flips the "soundalert" preference on each click; a missing value counts as true, so the first
 * click stores false.
 */
package com.selrelor;

import android.view.View;

final class SoundAlertListener implements View.OnClickListener {
	private Setting setting;

	SoundAlertListener(Setting setting) {
		this.setting = setting;
	}

	public final void onClick(View v) {
		if(setting.prefs.getBoolean("soundalert", true)) {
			setting.prefs.edit().putBoolean("soundalert", false).commit();
		} else {
			setting.prefs.edit().putBoolean("soundalert", true).commit();
		}
	}
}
