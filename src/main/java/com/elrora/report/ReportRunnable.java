package com.elrora.report;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/** One message for the reporter's handler thread: an online-settings request, or a report to send or cache. */
final class ReportRunnable implements Runnable {
	private final Context context;
	private final JSONObject message;

	ReportRunnable(Context context, JSONObject message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			// Only "online_config" messages update settings; any other message, including one
			// without a type, is sent as a report.
			if ("online_config".equals(message.optString("type")))
				SessionReporter.updateOnlineConfigInternal(context, message);
			else
				SessionReporter.tryToSendMessage(context, message);
		} catch (Exception e) {
			// Caught so that one failing message does not propagate out of run().
			if (AgentConfig.logEnabled)
				Log.e("MobclickAgent", "Exception occurred in ReportRunnable", e);
		}
	}
}
