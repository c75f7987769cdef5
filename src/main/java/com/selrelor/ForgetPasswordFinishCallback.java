package com.selrelor;

import com.selrovia.LoadCallback;

final class ForgetPasswordFinishCallback implements LoadCallback {
	private Forgetpwd activity;

	ForgetPasswordFinishCallback(Forgetpwd forgetpwd) {
		this.activity = forgetpwd;
	}

	@Override
	public final void loadData() {

	}

	@Override
	public final void onFinish() {
		// The top bar's back finishes this screen; loadData has nothing to do.
		activity.finish();
	}
}
