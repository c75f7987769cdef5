/*
 * Flips the "is_online" preference on each click; a missing value counts as true, so the first
 * click stores false.
 */
package com.selrelor;

import android.view.View;

final class OnlineToggleListener implements View.OnClickListener {
	private Setting setting;
	
	OnlineToggleListener(Setting setting) {
		this.setting = setting;
	}

	public final void onClick(View v) {
		if(setting.prefs.getBoolean("is_online", true)) {
			setting.prefs.edit().putBoolean("is_online", false).commit();
		} else {
			setting.prefs.edit().putBoolean("is_online", true).commit();
		}
	}
}
