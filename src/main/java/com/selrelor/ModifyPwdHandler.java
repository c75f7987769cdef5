package com.selrelor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ModifyPwdHandler extends Handler {
	private ModifyPwd activity;

	ModifyPwdHandler(ModifyPwd activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// what 1 is sent by ModifyPwdThread on success, 0 on failure.
		if (msg.what == 1) {
			this.activity.prefs = this.activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			this.activity.prefs = this.activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			// After a change, the saved password is overwritten with an empty string.
			this.activity.prefs.edit().putString("password", "").commit();
			ModifyPwd.showResult(this.activity, "密码修改成功");
			Intent i = new Intent(this.activity,ShowGirl.class);
			this.activity.startActivity(i);
			// Result code 100 goes back to the opener before this screen finishes.
			this.activity.setResult(100);
			this.activity.finish();
		} else { // 修改失败
			ModifyPwd.showResult(this.activity, "密码修改失败");
		}
	}
}
