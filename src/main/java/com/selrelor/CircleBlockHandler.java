/*
 * Applies the result of a block toggle. When the activity's actionSucceeded is set, it flips
 * blocked, swaps the block icon, shows a toast naming userName and calls the static refreshStatus;
 * otherwise it shows a failure toast. The message content is never read, and every path dismisses
 * the progress dialog.
 */
package com.selrelor;

import android.os.Handler;
import android.os.Message;

final class CircleBlockHandler extends Handler {
	private CircleViewFlowActivity activity;

	CircleBlockHandler(CircleViewFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.activity.actionSucceeded) {
			if (!(this.activity.blocked)) {
				this.activity.blockButton.setImageResource(R.drawable.icon_yijujue);
				this.activity.showToast("阻止" + this.activity.userName + "成功");

				this.activity.blocked = true;
				CircleViewFlowActivity.refreshStatus();
				this.activity.progressDialog.dismiss();
			} else {
				this.activity.blockButton.setImageResource(R.drawable.icon_jujue);
				this.activity.showToast("取消阻止" + this.activity.userName + "成功");
				CircleViewFlowActivity.refreshStatus();
				this.activity.blocked = false;
				this.activity.progressDialog.dismiss();
			}
		} else {
			this.activity.showToast("操作失败");
			this.activity.progressDialog.dismiss();
		}
	}
}
