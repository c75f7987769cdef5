/*
 * Click listener on the password-change screen that opens the Forgetpwd activity, leaving
 * ModifyPwd on the back stack beneath it.
 */
package com.selrelor;

import android.content.Intent;
import android.view.View;

final class ModifyPwdForgetListener implements View.OnClickListener {
	private ModifyPwd activity;

	ModifyPwdForgetListener(ModifyPwd activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, Forgetpwd.class);

		this.activity.startActivity(intent);
	}
}
