package com.selrelor;

import android.view.View;

final class GenderClickListener implements View.OnClickListener {
	private Reg2 activity;

	GenderClickListener(Reg2 reg2) {
		this.activity = reg2;
	}

	@Override
	public final void onClick(View v) {
		// Any view other than maleButton counts as female; exactly one button stays selected.
		boolean male = v == activity.maleButton;
		activity.gender = male ? "M" : "F";
		activity.maleButton.setSelected(male);
		activity.femaleButton.setSelected(!male);
	}
}
