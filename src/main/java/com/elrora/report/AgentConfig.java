package com.elrora.report;

/**
 * Settings of the usage-report agent: logging, compression, the activity trail, the session timeout and the
 * report/update hosts.
 */
final class AgentConfig {
	static boolean logEnabled = true;
	static boolean compressEnabled = true;
	static boolean activitiesEnabled = true;
	/** a resume later than this after the last pause starts a new session (ms) */
	static long sessionTimeout = 30 * 1000;
	static String channel = "";
	/**
	 * Final, so every thread locks the same object while the stored online settings are replaced.
	 */
	static final Object configLock = new ConfigLock();
	static final String[] reportUrls = { "http://www.umeng.com/app_logs", "http://www.umeng.co/app_logs" };
	static final String[] updateUrls = { "http://www.umeng.com/api/check_app_update",
			"http://www.umeng.co/api/check_app_update" };

	private AgentConfig() {
	}
}
