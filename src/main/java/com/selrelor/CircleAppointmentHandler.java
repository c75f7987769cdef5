/*
 * Applies the result of an invite toggle; it ignores the message and reads actionSucceeded from
 * the activity. On success it flips invited and swaps the invite icon, using the boy variant when
 * isGirl is false. On failure it shows a failure toast and leaves invited unchanged. Every path
 * dismisses the progress dialog.
 */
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
		if (this.activity.actionSucceeded) {
			if (!(this.activity.invited)) {
				this.activity.inviteButton.setImageResource(R.drawable.icon_yiyueta);

				if (!(this.activity.isGirl))
					this.activity.inviteButton
							.setImageResource(R.drawable.icon_yiyueta_boy);

				this.activity.showToast("约" + this.activity.userName + "成功");
				this.activity.invited = true;
				this.activity.progressDialog.dismiss();
			} else {
				this.activity.inviteButton.setImageResource(R.drawable.icon_yueta);

				if (!(this.activity.isGirl))
					this.activity.inviteButton.setImageResource(R.drawable.icon_yueta_bog);

				this.activity.invited = false;
				this.activity.progressDialog.dismiss();
			}
		} else {
			this.activity.showToast("操作失败");
			this.activity.progressDialog.dismiss();
		}
	}
}
