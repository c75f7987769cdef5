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
	public final void onClick(View paramView) {
		String str1 = this.activity.usernameEdit.getText().toString();
		String str2 = this.activity.passwordEdit.getText().toString();
		if (str1.length() <= 0)
			ModifyPwd.showDialog(this.activity, "旧密码不能为空");
		else if (str2.length() < 4)
			ModifyPwd.showDialog(this.activity, "新密码不能少于4位");
		else {
			Pattern localPattern = Pattern.compile("([^a-zA-Z0-9])");

			Matcher localMatcher1 = localPattern.matcher(str1);
			Matcher localMatcher2 = localPattern.matcher(str2);
			if ((localMatcher1.find()) || (localMatcher2.find())) {
				ModifyPwd.showDialog(this.activity, "密码只能是数字或字母哦。");
			} else if ((str1.length() > 0) && (str2.length() > 0))
				new ModifyPwdThread(this.activity, ModifyPwd.md5(str1), ModifyPwd.md5(str2)).start();
		}
	}
}
