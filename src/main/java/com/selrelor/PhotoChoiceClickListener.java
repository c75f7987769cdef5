package com.selrelor;

import android.app.AlertDialog;
import android.view.View;

final class PhotoChoiceClickListener implements View.OnClickListener {
	final Reg2 activity;

	PhotoChoiceClickListener(Reg2 reg2) {
		this.activity = reg2;
	}

	@Override
	public final void onClick(View v) {
		// The chosen index goes to DialogChoiceListener: 0 picks from the album, 1 takes a photo.
		new AlertDialog.Builder(activity)
				.setTitle("设置头像")
				.setItems(new String[] { "从相册选", "拍摄" },
						new DialogChoiceListener(this))
				.setNegativeButton("取消", new DialogCancelListener(this)).show();
	}
}
