package com.selrelor;

import android.os.Handler;
import android.os.Message;

import com.selrelor.util.CacheUtils;

import java.util.ArrayList;

/** 主页载入结果 (列表在 msg.obj): 1 广告, 2 约会标签, 3 下拉刷新结束 (出错时 msg.obj 为错误) */
final class HomePullHandler extends Handler {
	private final HomeActivity activity;

	HomePullHandler(final HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// Each list is swapped in before notifyDataSetChanged so the adapter redraws the new data;
		// other arg1 values are ignored.
		if (msg.arg1 == 1) {
			activity.advItems = (ArrayList) msg.obj;
			activity.advAdapter.notifyDataSetChanged();
		} else if (msg.arg1 == 2) {
			activity.activities = (ArrayList) msg.obj;
			activity.activeAdapter.notifyDataSetChanged();
		} else if (msg.arg1 == 3) {
			// A non-null obj, such as an error message, replaces the time text; otherwise the
			// current time is formatted by CacheUtils.
			activity.pullDownView.finishRefresh(msg.obj != null ? (String) msg.obj : CacheUtils.formatTime(System.currentTimeMillis()));
		}
	}
}
