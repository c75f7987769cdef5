package com.elrora.report;

import android.content.Context;
import android.util.Log;

/** Runs a session begin, a session end or an error-log report off the caller's thread. */
final class SessionTask extends Thread {
	private final Context context;
	private final String key;
	private final boolean begin;

	/** session end (onPause) */
	SessionTask(Context context) {
		this(context, null, false);
	}

	/** error-log report */
	SessionTask(Context context, String key) {
		// A non-null key with begin false means an error-log report.
		this(context, key, false);
	}

	/** session begin (onResume); the channel is already in AgentConfig */
	SessionTask(Context context, String key, String channel) {
		// The channel argument is not stored.
		this(context, key, true);
	}

	private SessionTask(Context context, String key, boolean begin) {
		this.context = context;
		this.key = key;
		this.begin = begin;
	}

	@Override
	public void run() {
		try {
			// begin is checked first; otherwise a null key means session end, so the pause
			// constructor must keep key null.
			if (begin)
				SessionReporter.instance.startSession(context, key);
			else if (key == null)
				SessionReporter.instance.onPause(context);
			else
				SessionReporter.instance.reportErrorLog(context);
		} catch (Exception e) {
			if (AgentConfig.logEnabled)
				Log.e("MobclickAgent", "Exception occurred in SessionTask", e);
		}
	}
}
