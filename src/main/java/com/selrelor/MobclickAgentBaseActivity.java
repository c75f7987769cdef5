package com.selrelor;

import android.app.Activity;

import com.elrora.report.SessionReporter;

/** 统计基类: 每个界面的使用时段报给 SessionReporter(MobclickAgent) */
public class MobclickAgentBaseActivity extends Activity {
	/**
	 * Begin on resume and end on pause, so each period a screen is visible is reported as one
	 * session.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SessionReporter.beginSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SessionReporter.endSession(this);
	}
}
