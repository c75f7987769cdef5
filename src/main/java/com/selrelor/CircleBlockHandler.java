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
		if (this.activity.loading) {
			if (!(this.activity.avatar4Loaded)) {
				this.activity.avatar4.setImageResource(R.drawable.icon_yijujue);
				this.activity.showToast("阻止" + this.activity.userName + "成功");

				this.activity.avatar4Loaded = true;
				CircleViewFlowActivity.refreshStatus();
				this.activity.progressDialog.dismiss();
			} else {
				this.activity.avatar4.setImageResource(R.drawable.icon_jujue);
				this.activity.showToast("取消阻止" + this.activity.userName + "成功");
				CircleViewFlowActivity.refreshStatus();
				this.activity.avatar4Loaded = false;
				this.activity.progressDialog.dismiss();
			}
		} else {
			this.activity.showToast("操作失败");
			this.activity.progressDialog.dismiss();
		}
	}
}
