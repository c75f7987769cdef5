package com.selrelor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class NoticeConfirmListener implements DialogInterface.OnClickListener {
	private Reg2 activity;

	NoticeConfirmListener(Reg2 reg2) {
		this.activity = reg2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// RESULT_OK is set before finish so the screen that opened Reg2 sees success, while Reg3
		// opens as the next step.
		dialog.dismiss();
		activity.setResult(Activity.RESULT_OK);
		activity.startActivity(new Intent(activity, Reg3.class));
		activity.finish();
	}
}
