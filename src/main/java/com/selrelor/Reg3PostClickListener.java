package com.selrelor;

import android.content.Intent;
import android.view.View;

final class Reg3PostClickListener implements View.OnClickListener {
	private Reg3 activity;

	Reg3PostClickListener(Reg3 reg3) {
		this.activity = reg3;
	}

	@Override
	public final void onClick(View v) {
		// Request code 0; on success NewDate returns the name in "str1" and the id in "tag".
		activity.startActivityForResult(new Intent(activity, NewDate.class), 0);
	}
}
