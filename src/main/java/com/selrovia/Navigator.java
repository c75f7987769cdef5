package com.selrovia;

import android.app.Activity;
import android.content.Intent;

import com.selrovia.model.User;
import com.selrelor.PerActivity;

/** 打开用户资料 */
final class Navigator {
	static void openUser(Activity activity, User user) {
		Intent intent = new Intent(activity, PerActivity.class);
		// The target screen receives only the user id, as "uid".
		intent.putExtra("uid", user.getId());
		activity.startActivity(intent);
	}
}
