/*
 * Validates the password-change form. When every check passes, it starts a ModifyPwdThread with
 * the MD5 of the old and new passwords.
 */
package com.selrelor;

import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ModifyPwdSubmitListener implements View.OnClickListener {
	private ModifyPwd activity;

	ModifyPwdSubmitListener(ModifyPwd activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String oldPassword = this.activity.oldPasswordEdit.getText().toString();
		String newPassword = this.activity.newPasswordEdit.getText().toString();
		// Checks run in order and stop at the first failure: an empty old password, a new password
		// under 4 characters, then any character outside letters and digits in either password.
		if (oldPassword.length() <= 0)
			ModifyPwd.showDialog(this.activity, "旧密码不能为空");
		else if (newPassword.length() < 4)
			ModifyPwd.showDialog(this.activity, "新密码不能少于4位");
		else {
			// find() succeeds on any single disallowed character, so "abc!" is rejected because of
			// "!".
			Pattern pattern = Pattern.compile("([^a-zA-Z0-9])");

			Matcher oldMatcher = pattern.matcher(oldPassword);
			Matcher newMatcher = pattern.matcher(newPassword);
			if ((oldMatcher.find()) || (newMatcher.find())) {
				ModifyPwd.showDialog(this.activity, "密码只能是数字或字母哦。");
			} else if ((oldPassword.length() > 0) && (newPassword.length() > 0))
				new ModifyPwdThread(this.activity, ModifyPwd.md5(oldPassword), ModifyPwd.md5(newPassword)).start();
		}
	}
}
