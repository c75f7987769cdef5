/*
 * Flips the "newmessagealert" preference, whose default is true, and enables the sound checkbox
 * only when alerts end up switched on.
 */
package com.selrelor;

import android.view.View;
import android.widget.CheckBox;

final class NewMessageAlertListener implements View.OnClickListener {
	private final CheckBox soundCheck;
	private Setting setting;
	
	NewMessageAlertListener(Setting setting, CheckBox soundCheck) {
		this.setting = setting;
		this.soundCheck = soundCheck; 
	}

	public final void onClick(View v) {
		if(setting.prefs.getBoolean("newmessagealert", true)) {
			this.soundCheck.setEnabled(false);
			// With the default of true, the first click turns alerts off; commit writes the change
			// before returning.
			setting.prefs.edit().putBoolean("newmessagealert", false).commit();
		} else {
			this.soundCheck.setEnabled(true);
			setting.prefs.edit().putBoolean("newmessagealert", true).commit();
		}
	}
}
