package com.selrelor;

import android.app.Activity;

import com.selrovia.LoadCallback;
import com.selrovia.core.SessionManager;
import com.selrovia.model.User;

import java.util.GregorianCalendar;

final class RegisterCallback implements LoadCallback {
	final Reg2 activity;

	RegisterCallback(Reg2 reg2) {
		this.activity = reg2;
	}

	@Override
	public final void loadData() {
		User user = SessionManager.getInstance().selfUser;
		// The repeat field is checked against the password already stored on selfUser.
		if (!activity.repeatEdit.getText().toString().equals(user.getPassword())) {
			Reg2.showTipDialog(activity, "两次输入的密码不一致哦。");
		} else if (activity.useDefaultAvatar) {
			Reg2.showTipDialog(activity, "还没有设置头像哦，上传一张照片吧。");
		} else {
			user.setGender(activity.gender);
			user.setDescription("");
			// GregorianCalendar months start at 0, so birthMonth 0 means January.
			user.setBirthday(new GregorianCalendar(Reg2.birthYear, Reg2.birthMonth, Reg2.birthDay).getTime());
			// The running task is kept on the activity.
			activity.task = new RegisterTask(this).execute();
		}
	}

	@Override
	public final void onFinish() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
