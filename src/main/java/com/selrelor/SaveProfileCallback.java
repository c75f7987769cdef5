/*
 * Load callback that sends the edited nickname, birthday and description from ProfileEditActivity
 * to the server and, on success, copies them into the current user and returns them to the caller.
 */
package com.selrelor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selrovia.LoadCallback;
import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;

import java.text.ParseException;
import java.util.Date;

final class SaveProfileCallback implements LoadCallback {
	private ProfileEditActivity activity;

	SaveProfileCallback(final ProfileEditActivity profileEditActivity) {
		activity = profileEditActivity;
	}

	@Override
	public final void loadData() {

		StringBuilder builder = new StringBuilder();
		// The picker month is zero-based; values under 12 gain one, so 0 becomes 1 and 11 becomes
		// 12, a stored 12 stays 12, and anything above 12 first resets to 1 and so becomes 2.
		int month = activity.month;
		if (month > 12) {
			month = 1;
		}
		if (month< 12)
			month = (1 + month);
		builder.append(activity.year).append("-")
				.append(month).append("-").append(activity.day);
		// A parse failure is swallowed and leaves date null.
		Date date = null;
		try {
			date = ProfileEditActivity.dateFormat.parse(builder
					.toString());
		} catch (ParseException e) {
		}

		Log.e("username:", activity.usernameEdit.getText().toString());
		Log.e("birthday:", builder.toString());
		Log.e("description:", activity.descEdit.getText().toString());

		// 向服务器取更新用户资料
		try {
			// The server receives the year-month-day string itself, e.g. 1990-3-7, not the parsed
			// Date.
			boolean ret = ServiceClient.updateUser(
					activity.usernameEdit.getText().toString(),
					builder.toString(), activity.descEdit.getText()
							.toString());
			// Local user data changes only after the server reports success, and result 200 with
			// the new values goes back to the opener.
			if (ret) {
				Appdata.getInstance().getCurrentUser().setBirthday(date);
				Appdata.getInstance().getCurrentUser()
						.setNickname(activity.usernameEdit.getText().toString());
				Appdata.getInstance().getCurrentUser()
						.setDescription(activity.descEdit.getText().toString());
				ProfileEditActivity.showToast(activity, "资料修改成功");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nickname", activity.usernameEdit
						.getText().toString());
				bundle.putString("date", activity.ageLabel);
				bundle.putString("des", activity.descEdit.getText()
						.toString());
				intent.putExtras(bundle);
				activity.setResult(200, intent);
				activity.finish();
			} else {
				ProfileEditActivity.showToast(activity, "资料修改失败");
			}
		} catch (ApiException e) {
			e.printStackTrace();
			ProfileEditActivity.showToast(activity, "资料修改失败");
		}
	}

	@Override
	public final void onFinish() {
		activity.finish();
	}
}
