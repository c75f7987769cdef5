package com.selrelor;

import android.os.Message;

import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;

final class ForgetPasswordThread extends Thread {
	ForgetPasswordThread(Forgetpwd activity, String account) {
		this.activity = activity;
		this.account = account;
	}

	private Forgetpwd activity;
	private final String account;

	@Override
	public void run() {
		String message;
		try {
			if (ServiceClient.resetPassword(this.account)) {
				message = "新密码已发送到你的邮箱，请查收。";
			} else {
				message = "找回密码失败，请确认帐号是否正确。";
			}
		} catch (ApiException e) {
			message = e.toString();
		}
		// Success, refusal and errors all end in one message, so a dialog always appears.
		Message msg = new Message();
		msg.obj = message;
		this.activity.resultHandler.sendMessage(msg);
	}
}
