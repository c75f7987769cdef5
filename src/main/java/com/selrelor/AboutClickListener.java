/*
 * Opens the about screen on click, starting it from the settings activity, which stays beneath it
 * on the back stack.
 */
package com.selrelor;

import android.content.Intent;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {
	private Setting setting;

	AboutClickListener(Setting setting) {
		this.setting = setting;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(setting, AboutActivity.class);
		setting.startActivity(intent);
	}
}
