package com.selrelor;

import android.content.Intent;
import android.view.View;

/** 主页的按钮 → "闪聚" Event, "找人" Search, "发布" FabuActivity */
final class HomeOpenListener implements View.OnClickListener {
	private final HomeActivity activity;
	private final Class<?> target;

	/**
	 * target is any Activity class; each button gets its own listener, which starts target with no
	 * extras.
	 */
	HomeOpenListener(final HomeActivity activity, final Class<?> target) {
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void onClick(final View v) {
		activity.startActivity(new Intent(activity, target));
	}
}
