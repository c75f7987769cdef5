package com.selrelor;

import android.os.Handler;
import android.os.Message;

import com.selrelor.util.CacheUtils;

/** 主页载入结果: 1 广告, 2 约会标签, 3 下拉刷新结束 */
final class HomePullHandler extends Handler {
	private final HomeActivity activity;

	HomePullHandler(final HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (msg.arg1 == 1) {
			activity.advAdapter.notifyDataSetChanged();
		} else if (msg.arg1 == 2) {
			activity.activeAdapter.notifyDataSetChanged();
		} else if (msg.arg1 == 3) {
			activity.pullDownView.finishRefresh(CacheUtils.formatTime(System.currentTimeMillis()));
		}
	}
}
