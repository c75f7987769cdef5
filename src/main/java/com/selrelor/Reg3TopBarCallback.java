package com.selrelor;

import android.content.Intent;

import com.selrovia.LoadCallback;

final class Reg3TopBarCallback implements LoadCallback {
	private Reg3 activity;

	Reg3TopBarCallback(Reg3 reg3) {
		this.activity = reg3;
	}

	@Override
	public final void loadData() {

	}

	@Override
	public final void onFinish() {
		// Moves on to the photo upload step; finish removes Reg3 from the back stack.
		activity.startActivity(new Intent(activity, RegUpphoto.class));
		activity.finish();
	}
}
