package com.selrelor;

import com.selrovia.core.ApiClient;
import com.selrelor.error.ApiException;

final class ModifyPwdThread extends Thread {
	ModifyPwdThread(ModifyPwd activity, String oldPassword, String newPassword) {
		this.activity = activity;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	private ModifyPwd activity;
	private final String oldPassword;
	private final String newPassword;

	@Override
	public void run() {
		boolean changed;
		// An ApiException counts as a failed change, so both outcomes send the handler a message,
		// 1 or 0.
		try {
			changed = ApiClient.changePassword(this.oldPassword, this.newPassword);
		} catch (ApiException ex) {
			changed = false;
		}
		this.activity.resultHandler.sendEmptyMessage(changed ? 1 : 0);
	}
}
