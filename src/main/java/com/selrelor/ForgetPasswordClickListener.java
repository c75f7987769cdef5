package com.selrelor;

import android.view.View;

import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;

final class ForgetPasswordClickListener implements View.OnClickListener {
	private Forgetpwd activity;

	ForgetPasswordClickListener(Forgetpwd forgetpwd) {
		this.activity = forgetpwd;
	}

	@Override
	public final void onClick(View v) {
		String message;
		try {
			if (ServiceClient.resetPassword(activity.usernameEdit.getText().toString())) {
				message = "新密码已发送到你的邮箱，请查收。";
			} else {
				message = "找回密码失败，请确认帐号是否正确。";
			}
		} catch (ApiException e) {
			message = e.toString();
		}
		Forgetpwd.showMessageDialog(activity, message);
	}
}
