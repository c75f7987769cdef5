package com.selrelor;

import android.app.Activity;

import com.selrovia.LoadCallback;

// 顶部返回：关闭当前页面
final class FinishCallback implements LoadCallback {
	private Activity activity;

	FinishCallback(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Nothing to load; only onFinish matters here.
	 */
	public final void loadData() {

	}

	public final void onFinish() {
		activity.finish();
	}
}
