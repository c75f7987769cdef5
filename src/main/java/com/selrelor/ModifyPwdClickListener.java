/*
 * On click, starts the ModifyPwd screen from the settings activity, which stays beneath it on the
 * back stack.
 */
package com.selrelor;

import android.content.Intent;
import android.view.View;

final class ModifyPwdClickListener implements View.OnClickListener {
	private Setting setting;

	ModifyPwdClickListener(Setting setting) {
		this.setting = setting;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(setting, ModifyPwd.class);
		setting.startActivity(intent);
	}
}
