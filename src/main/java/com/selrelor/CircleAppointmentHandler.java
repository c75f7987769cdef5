package com.selrelor;

import android.os.Handler;
import android.os.Message;

final class CircleAppointmentHandler extends Handler {
	private CircleViewFlowActivity activity;

	CircleAppointmentHandler(CircleViewFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.activity.loading) {
			if (!(this.activity.avatar2Loaded)) {
				this.activity.avatar2.setImageResource(R.drawable.icon_yiyueta);

				if (!(this.activity.isGirl))
					this.activity.avatar2
							.setImageResource(R.drawable.icon_yiyueta_boy);

				this.activity.showToast("约" + this.activity.userName + "成功");
				this.activity.avatar2Loaded = true;
				this.activity.progressDialog.dismiss();
			} else {
				this.activity.avatar2.setImageResource(R.drawable.icon_yueta);

				if (!(this.activity.isGirl))
					this.activity.avatar2.setImageResource(R.drawable.icon_yueta_bog);

				this.activity.avatar2Loaded = false;
				this.activity.progressDialog.dismiss();
			}
		} else {
			this.activity.showToast("操作失败");
			this.activity.progressDialog.dismiss();
		}
	}
}
