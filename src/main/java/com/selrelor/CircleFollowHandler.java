/*
 * Applies the result of a follow toggle, reading actionSucceeded from the activity instead of the
 * message. Success flips following and swaps the follow icon, with a toast naming userName.
 * Failure shows a failure toast and keeps following as it was. Every path dismisses the progress
 * dialog.
 */
package com.selrelor;

import android.os.Handler;
import android.os.Message;

final class CircleFollowHandler extends Handler {
	private CircleViewFlowActivity activity;

	CircleFollowHandler(CircleViewFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.activity.actionSucceeded) {
			if (!(this.activity.following)) {
				this.activity.followButton.setImageResource(R.drawable.icon_yiguanzhu);
				this.activity.showToast("关注" + this.activity.userName + "成功");
				this.activity.following = true;
				this.activity.progressDialog.dismiss();
			} else {
				this.activity.followButton.setImageResource(R.drawable.icon_guanzhu);
				this.activity.showToast("取消关注" + this.activity.userName + "成功");
				this.activity.following = false;
				this.activity.progressDialog.dismiss();
			}
		} else {
			this.activity.showToast("操作失败");
			this.activity.progressDialog.dismiss();
		}
	}
}
