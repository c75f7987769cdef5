/*
 * LoadCallback for ModifyPwd whose loadData does nothing and whose onFinish closes the activity.
 */
package com.selrelor;

import com.selrovia.LoadCallback;

final class ModifyPwdCallback implements LoadCallback {
	private ModifyPwd activity;

	ModifyPwdCallback(ModifyPwd activity) {
		this.activity = activity;
	}

	@Override
	public final void loadData() {
	}

	@Override
	public final void onFinish() {
		this.activity.finish();
	}
}
