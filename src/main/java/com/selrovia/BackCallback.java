package com.selrovia;

import android.app.Activity;

/** 标题栏返回: 关闭界面 */
final class BackCallback implements LoadCallback {
	private Activity activity;

	BackCallback(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Has no action here; only onFinish, which closes the screen, does something.
	 */
	public final void loadData() {
	}

	public final void onFinish() {
		activity.finish();
	}
}
