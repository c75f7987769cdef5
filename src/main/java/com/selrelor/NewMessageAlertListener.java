package com.selrelor;

import android.view.View;
import android.widget.CheckBox;

final class NewMessageAlertListener implements View.OnClickListener {
	private final CheckBox checkBox;
	private Setting setting;
	
	NewMessageAlertListener(Setting setting, CheckBox checkBox) {
		this.setting = setting;
		this.checkBox = checkBox; 
	}

	public final void onClick(View v) {
		if(setting.prefs.getBoolean("newmessagealert", true)) {
			this.checkBox.setEnabled(false);
			setting.prefs.edit().putBoolean("newmessagealert", false).commit();
		} else {
			this.checkBox.setEnabled(true);
			setting.prefs.edit().putBoolean("newmessagealert", true).commit();
		}
	}
}
