package com.elrora.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import com.selrelor.Search;
import com.selrelor.SelrelorTabActivity;
import com.selrelor.stub.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Usage reports: sessions of a screen, caching while the report host is down, the crash log, online settings. */
@RunWith(RobolectricTestRunner.class)
public final class SessionReporterTest {

	@Before
	public void setUp() {
		ApiServer.start();
		ApiServer.setReportHostDown(false);
		// Static setting that outlives this class, so tearDown puts it back to 30 seconds.
		AgentConfig.sessionTimeout = 0; // every resume after a pause starts a new session
	}

	@After
	public void tearDown() {
		// The cache test switches the host off; this resets it even when that test fails.
		ApiServer.setReportHostDown(false);
		AgentConfig.sessionTimeout = 30 * 1000;
	}

	@Test
	public void leavingAScreenReportsItsSessionWithTheActivity() throws Exception {
		ActivityController<Search> screen = Robolectric.buildActivity(Search.class).setup();
		String first = sessionId(screen.get());
		await(() -> report(first, "launch"));

		// With a zero timeout, pausing ends the first session and resuming starts a new one, which
		// makes the first session's terminate message due.
		leaveAndReturn(screen);
		JSONObject terminate = await(() -> report(first, "terminate"));
		JSONArray activity = terminate.getJSONArray("activities").getJSONArray(0);
		assertEquals(Search.class.getName(), activity.getString(0));
	}

	@Test
	public void reportIsCachedWhileTheHostIsDownAndSentWithTheNextOne() throws Exception {
		ApiServer.setReportHostDown(true);
		ActivityController<Search> screen = Robolectric.buildActivity(Search.class).setup();
		String first = sessionId(screen.get());
		// The cache file appearing while nothing has a launch message for this session shows the
		// report was held back, not lost.
		File cache = screen.get().getFileStreamPath(SessionReporter.cacheFileName(screen.get()));
		await(() -> cache.exists() ? true : null);
		assertNull(report(first, "launch"));

		ApiServer.setReportHostDown(false);
		leaveAndReturn(screen);
		// Once the host is up, the next report also delivers the cached launch, and the cache file
		// is removed.
		await(() -> report(first, "launch"));
		await(() -> cache.exists() ? null : true);
	}

	@Test
	public void crashLogIsReportedWhenTheTabsOpen() throws Exception {
		// A per-pid file, so concurrent JVMs never share a log buffer; autoflush writes each line
		// at once.
		File buffer = new File("/tmp/logcat." + ProcessHandle.current().pid());
		ShadowLog.stream = new PrintStream(new FileOutputStream(buffer, true), true);
		try {
			// The nanoTime suffix stops a report from another run matching this crash.
			String crash = "boom " + System.nanoTime();
			Log.e("AndroidRuntime", "FATAL EXCEPTION: main\nProcess: com.selrelor", new IllegalStateException(crash));
			Robolectric.buildActivity(SelrelorTabActivity.class).create();
			await(() -> {
				for (String r : ApiServer.reports())
					if (r.contains(crash))
						return new JSONObject(r).getJSONObject("body").getJSONArray("error").getJSONObject(0);
				return null;
			});
		} finally {
			// The stream is detached before the file is deleted, so later log lines never go to a
			// removed file.
			ShadowLog.stream = null;
			buffer.delete();
		}
	}

	@Test
	public void onlineSettingsAreFetchedAndStoredWhenTheTabsOpen() throws Exception {
		// A unique value, so a setting stored by an earlier run cannot satisfy the wait.
		String value = "v" + System.nanoTime();
		ApiServer.setOnlineConfig("greeting", value);
		SelrelorTabActivity tabs = Robolectric.buildActivity(SelrelorTabActivity.class).create().get();
		SharedPreferences settings = SessionReporter.onlineSettingPrefs(tabs);
		await(() -> settings.getString("greeting", null));
		assertEquals(value, settings.getString("greeting", null));
		assertTrue(settings.getString("umeng_last_config_time", "").length() > 0);
	}

	private static void leaveAndReturn(ActivityController<Search> screen) throws Exception {
		SharedPreferences state = statePrefs(screen.get());
		screen.pause();
		// Waits until the pause has written this screen into the state prefs before resuming.
		await(() -> state.getString("activities", "").contains(Search.class.getName()) ? true : null);
		// Puts the resume at a later millisecond than the pause.
		Thread.sleep(20);
		screen.resume();
	}

	private static SharedPreferences statePrefs(Context context) {
		return context.getSharedPreferences("mobclick_agent_state_" + context.getPackageName(), 0);
	}

	private static String sessionId(Context context) throws Exception {
		return await(() -> statePrefs(context).getString("session_id", null));
	}

	/** the message of that type and session in a report the stand-in received, or null */
	private static JSONObject report(String sessionId, String type) throws Exception {
		for (String r : ApiServer.reports()) {
			// optJSONArray skips reports that have no messages of this type instead of throwing.
			JSONArray messages = new JSONObject(r).getJSONObject("body").optJSONArray(type);
			for (int i = 0; messages != null && i < messages.length(); i++)
				if (sessionId.equals(messages.getJSONObject(i).optString("session_id")))
					return messages.getJSONObject(i);
		}
		return null;
	}

	/**
	 * Any non-null result, including Boolean false, ends the wait, so checks return null to keep
	 * waiting. The main looper is idled before every check; after 10 s it throws.
	 */
	private static <T> T await(Callable<T> check) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = check.call();
			if (result != null)
				return result;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}
}
