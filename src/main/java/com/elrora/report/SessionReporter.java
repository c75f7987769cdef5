/*
 * Records app sessions, custom events and crash logs as JSON messages, and sends them from a
 * single background HandlerThread so that network work stays off the caller's thread. Session
 * state is kept in per-package SharedPreferences under start_millis, end_millis, duration,
 * session_id and activities, so startSession must run before onPause; otherwise the pause is
 * rejected. Each outgoing message passes through tryToSendMessage. That method merges the message
 * into the body cached in a private file, asks shouldSend whether the current report policy allows
 * sending, and posts to each report URL in turn until one answers. A successful send clears the
 * cache; otherwise the merged body is written back for a later attempt. Online config and update
 * replies are fetched through the same postJson helper, and their settings are stored in the
 * online-setting preferences.
 */
package com.elrora.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that records sessions, events and errors and posts the reports on
 * a background handler thread.
 */
final public class SessionReporter {
	
    public static String		appKey			= "";

	/**
	 * The channel label.
	 */
	public static String		channel			= "";
	/**
	 * Log tag for every Log call in this class; the handler thread is started with the same
	 * literal name.
	 */
	private static final String			MobclickAgent	= "MobclickAgent";
	/**
	 * Bound to the looper of the thread started in the constructor, so every posted report
	 * Runnable runs there one at a time, in the order it was posted.
	 */
	private final Handler				handler;
	/**
	 * Set by startSession and compared by identity in onPause, which pairs a pause with the
	 * context that last started a session.
	 */
	private Context						context;
	private static ReportHolder			sessionHolder	= null;
	private static ConfigLock	configLock		= null;
	private static boolean				sendingEnabled	= true;
	public static boolean				logEnabled		= true;
	/**
	 * Fallback policy for getReportPolicy when neither stored policy is present; shouldSend
	 * overwrites it on each call. Values seen in shouldSend: 0 sends everything, 1 sends on
	 * launch, 2 on terminate, 3 only on flush, 4 on launch once per day key, 5 only on Wi-Fi.
	 */
	static int							reportPolicy	= 1;

	/**
	 * The members below are used to control the update check.
	 */
	static JSONObject					updateInfo		= null;
	/**
	 * Must be true for checkUpdate to show the update dialog.
	 */
	static boolean						updateEnabled	= true;

	/**
	 * Created eagerly when the class loads, so the background thread starts on first use of any
	 * member.
	 */
	static final SessionReporter	instance		= new SessionReporter();
	
	/**
	 * Clears AgentConfig.logEnabled, which is the flag every logging check in this class reads.
	 */
	public static void disableLogging() {
		AgentConfig.logEnabled = false;
	}
	

	private SessionReporter() {
		// The thread is started before its looper is requested, because getLooper waits for a
		// running thread.
		HandlerThread thread = new HandlerThread("MobclickAgent");
		thread.start();

		this.handler = new Handler(thread.getLooper());

	}

	/**
	 * Socket read timeout of 30 s; the 10 s connect timeout below is set separately.
	 */
	static private final int DEFAULT_TIMEOUT = 30 * 1000;

	/**
	 * Posts json to url and returns the response body, or null on a non-200 status or a protocol
	 * or IO error. The round-trip time goes to header prefs as req_time, which tryToSendMessage
	 * adds to the next header. Passing uncompressed as true forces plain form encoding even when
	 * compression is on.
	 */
	private static String postJson(Context context, JSONObject json, String url, boolean uncompressed) {
		String resultStr = null;
		HttpPost post = new HttpPost(url);

		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
		HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT);
		HttpClient client = new DefaultHttpClient(params);

		try {
			// init proxy setting.
			String proxyHost = ProxyResolver.proxyHost(context);
			// A proxy host from ProxyResolver is always used on port 80.
			if (proxyHost != null) {
				HttpHost proxy = new HttpHost(proxyHost, 80);
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			String message = json.toString();
			if (AgentConfig.logEnabled == true) {
				Log.i(MobclickAgent, message);
			}

			// The compressed body is "content=" plus the JSON, deflated; its length is read from
			// DeviceInfo.contentLength right after compress runs.
			if (AgentConfig.compressEnabled && !uncompressed) {
				message = "content=" + message;
				byte[] compressed = DeviceInfo.compress(message);
				post.addHeader("Content-Encoding", "deflate");
				post.setEntity(new InputStreamEntity(new ByteArrayInputStream(compressed), DeviceInfo.contentLength));
			} else {
				// Form body content=<url-encoded JSON> in UTF-8, the same field name the
				// compressed branch prefixes by hand.
				List<NameValuePair> nvps = new ArrayList<NameValuePair>(1);
				nvps.add(new BasicNameValuePair("content", message));
				post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			}

			SharedPreferences.Editor preferencesEditor = headerPrefs(context).edit();

			// init req time
			Date reqStartTime = new Date();
			HttpResponse response = client.execute(post);
			Date reqFinishTime = new Date();
			// Only the execute call is timed; for example, a start at 1000 ms and a finish at 1350
			// ms store req_time 350.
			long reqDuring = reqFinishTime.getTime() - reqStartTime.getTime();

			if (response.getStatusLine().getStatusCode() == 200) {
				if (AgentConfig.logEnabled == true) {
					Log.i(MobclickAgent, "Sent message to " + url);
				}

				preferencesEditor.putLong("req_time", reqDuring);
				preferencesEditor.commit();

				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream content = entity.getContent();
					resultStr = readStream(content);
				}
			} else {
				// -1 marks a failed status; being non-zero, it is still copied into the next
				// header by tryToSendMessage.
				preferencesEditor.putLong("req_time", -1);
				preferencesEditor.commit();
			}
		} catch (ClientProtocolException e) {
			if (AgentConfig.logEnabled == true) {
				Log.i(MobclickAgent, "ClientProtocolException,Failed to send message.", e);
				e.printStackTrace();
			}
		} catch (IOException e) {
			if (AgentConfig.logEnabled == true) {
				Log.i(MobclickAgent, "IOException,Failed to send message.", e);
				e.printStackTrace();
			}
		} finally {
			// A new client is made per call, so its connection manager is shut down here on
			// success and on every caught exception.
			client.getConnectionManager().shutdown();
		}
		return resultStr;
	}

	/**
	 * Reads the stream line by line and appends "\n" after each line, so "a\r\nb" becomes
	 * "a\nb\n". Returns null if reading fails, and also if closing fails even after a full read;
	 * the stream is always closed.
	 */
	private static String readStream(InputStream is) {
		String result=null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
		String line = null;
		StringBuilder sb = new StringBuilder();
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			result= sb.toString();
		} catch (IOException e) {
			if (AgentConfig.logEnabled) {
				Log.e(MobclickAgent, "Caught IOException in convertStreamToString()", e);
				e.printStackTrace();
			}
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				if (AgentConfig.logEnabled) {
					Log.e(MobclickAgent, "Caught IOException in convertStreamToString()", e);
					e.printStackTrace();
				}
				result = null;
			}
		}
		return result;
	}
		
	/**
	 * Starts a SessionTask for the context; a null context is only logged, and any exception is
	 * swallowed so the caller's lifecycle callback never fails.
	 */
	public static void endSession(Context context) {
		try {
			if (context == null) {
				if (AgentConfig.logEnabled) {
					Log.e(MobclickAgent, "unexpected null context in onPause");
				}
			} else {
				new SessionTask(context)
				.start();

			}
		} catch (Exception e) {
			if (AgentConfig.logEnabled) {
				Log.e(MobclickAgent, "Exception occurred in Mobclick.onRause(). ");
				e.printStackTrace();
			}
		}
	}
	/**
	 * Closes the open session span. It is accepted only from the same context object that last ran
	 * startSession. For example, start_millis 10000 and now 25000 give 15000 ms, which is added to
	 * the stored duration and logged as the activity entry "[<class name>,15]".
	 */
	final synchronized void onPause(Context context) {
		if (this.context != context) {
			if (AgentConfig.logEnabled == true) {
				Log.e(MobclickAgent, "onPause() called without context from corresponding onResume()");
			}
			return;
		}
		this.context = context;

		SharedPreferences preferences = statePrefs(context);
		if (preferences == null) {
			return;
		}
		long startMillis = preferences.getLong("start_millis", -1);
		// -1 means no span is open, because startSession never ran or this pause already happened;
		// a second pause without a resume stops here.
		if (startMillis == -1) {
			if (AgentConfig.logEnabled == true) {
				Log.e(MobclickAgent, "onEndSession called before onStartSession");
			}
			return;
		}
		long endMillis = System.currentTimeMillis();
		long duration = endMillis - startMillis;
		long sessionDuration = preferences.getLong("duration", 0);

		SharedPreferences.Editor preferencesEditor = preferences.edit();

		if (AgentConfig.activitiesEnabled) {
			String activities = preferences.getString("activities", "");
			String activity = context.getClass().getName();
			if (!"".equals(activities)) {
				activities += ";";
			}
			// Entries are "[name,seconds]" joined by ";". startSession splits on ";" and parses
			// each entry with new JSONArray.
			activities = activities + "[" + activity + "," + duration / 1000 + "]";
			preferencesEditor.remove("activities");
			preferencesEditor.putString("activities", activities);
		}

		preferencesEditor.putLong("start_millis", -1);
		// end_millis is stamped so the next startSession can measure the gap since this pause.
		preferencesEditor.putLong("end_millis", endMillis);
		preferencesEditor.putLong("duration", duration + sessionDuration);
		preferencesEditor.commit();
	}
	/**
	 * Decides between extending and replacing the session by the gap since end_millis. With a
	 * timeout of 30000, an end at 100000 and now at 120000 give a gap of 20000, so the session is
	 * extended; at 140000 the gap is 40000, so a new session starts. A missing or reset end_millis
	 * of -1 makes the gap the whole clock value, which also starts a new session.
	 */
	synchronized void startSession(Context context,String key) {
		this.context = context;

		SharedPreferences preferences = statePrefs(context);
		if (preferences == null) {
			return;
		}
		long endMillis = preferences.getLong("end_millis", -1);
		long currentMillis = System.currentTimeMillis();
		boolean isNewSession=false;

		// a new session starts when the last one ended longer ago than the timeout
		if (currentMillis - endMillis > AgentConfig.sessionTimeout) {
			isNewSession=true;

			// report the end of the previous session
			String lastSessionId = preferences.getString("session_id", null);
			if (lastSessionId == null) {
				if (AgentConfig.logEnabled == true) {
					Log.w(MobclickAgent, "Missing session_id, ignore message in emitLastEndSessionReport");
				}
			} else {
				Long duration = preferences.getLong("duration", -1);
				// A missing or negative duration is sent as 0; otherwise it goes out in whole
				// seconds as a string, so 15999 ms becomes "15".
				if (duration <= 0) {
					duration = 0l;
				}

				String time = currentDateTime();
				// currentDateTime yields "yyyy-MM-dd HH:mm:ss", so one space split gives the date
				// at index 0 and the time at index 1.
				String date = time.split(" ")[0];
				String timeStamp = time.split(" ")[1];

				JSONObject message = new JSONObject();
				try {
					message.put("type", "terminate");
					message.put("session_id", lastSessionId);
					message.put("date", date);
					message.put("time", timeStamp);
					message.put("duration", String.valueOf(duration / 1000));
					if (AgentConfig.activitiesEnabled) {
						String activities = preferences.getString("activities", "");
						if (!"".equals(activities)) {
							String[] items = activities.split(";");
							JSONArray activityArray = new JSONArray();
							for (int i = 0; i < items.length; i++) {
								// One unparsable entry throws JSONException, which drops the whole
								// terminate message; nothing is posted.
								activityArray.put(new JSONArray(items[i]));
							}
							message.put("activities", activityArray);
						}
					}
					// The message already holds the old session_id and activities, so the prefs
					// reset in the new-session branch cannot change what is reported.
					Runnable task = new ReportRunnable(context, message);
					handler.post(task);
				} catch (JSONException e) {
					if (AgentConfig.logEnabled == true) {
						Log.e(MobclickAgent, "json error in emitLastEndSessionReport");
						e.printStackTrace();
					}
				}
			}
		}
		if (!isNewSession) {
			// Extending only reopens the span; duration, activities and session_id are kept so the
			// next pause adds to the running total.
			Long startMillis = Long.valueOf(System.currentTimeMillis());

			SharedPreferences.Editor preferencesEditor = preferences.edit();
			preferencesEditor.putLong("start_millis", startMillis);
			preferencesEditor.putLong("end_millis", -1);
			preferencesEditor.commit();

			String session_id = preferences.getString("session_id", null);
			if (AgentConfig.logEnabled == true) {
				Log.i(MobclickAgent, "Extend current session: " + session_id);
			}

		} else { // new session
			long startMillis = System.currentTimeMillis();

			StringBuilder sessionSeed = new StringBuilder();

			sessionSeed.append(startMillis);
			sessionSeed.append(key);
			sessionSeed.append(DeviceInfo.deviceIdMd5(context));
			// The id is the md5 hex of start millis, app key and device id md5, so each new start
			// gets a different id.
			String sessionId = DeviceInfo.md5Hex(sessionSeed.toString(), false);

			SharedPreferences.Editor preferencesEditor = preferences.edit();
			preferencesEditor.putString("appkey", key);
			preferencesEditor.putString("session_id", sessionId);
			preferencesEditor.putLong("start_millis", startMillis);
			preferencesEditor.putLong("end_millis", -1);
			preferencesEditor.putLong("duration", 0);
			preferencesEditor.putString("activities", "");
			preferencesEditor.commit();

			// Reads back the id just committed and sends a launch message for it.
			String session_id = preferences.getString("session_id", null);
			if (session_id == null) {
				if (AgentConfig.logEnabled == true) {
					Log.i(MobclickAgent, "Missing session_id, ignore message");
				}
			}else{
			
				String time = currentDateTime();
				String date = time.split(" ")[0];
				String timeStamp = time.split(" ")[1];

			JSONObject msg = new JSONObject();
			try {
				msg.put("type", "launch");
				msg.put("session_id", session_id);
				msg.put("date", date);
				msg.put("time", timeStamp);

				Runnable task = new ReportRunnable(context, msg);
				(SessionReporter.instance.handler).post(task);
			} catch (JSONException e) {
				if (AgentConfig.logEnabled == true) {
					Log.e(MobclickAgent, "json error in emitNewSessionReport");
					e.printStackTrace();
				}
			}
			}

			if (AgentConfig.logEnabled == true) {
				Log.i(MobclickAgent, "Start new session: " + sessionId);
			}

		}
	}

	/**
	 * Reads the app key and channel, stores the channel in AgentConfig.channel, then starts a
	 * SessionTask only when the context is non-null and the key is non-empty.
	 */
	public static void beginSession(Context context) {
		String key = DeviceInfo.readAppKey(context);
		String chn = DeviceInfo.channelOf(context);
		try {
			AgentConfig.channel = chn;


			if (context == null) {
				if (AgentConfig.logEnabled) {
					Log.e(MobclickAgent, "unexpected null context in onResume");
				}
			} else if (key == null || key.length() == 0) {
				if (AgentConfig.logEnabled) {
					Log.e(MobclickAgent, "unexpected empty appkey in onResume");
				}
			} else {
				new SessionTask(context,  key, chn)
						.start();

			}
		} catch (Exception e) {
			if (AgentConfig.logEnabled) {
				Log.e(MobclickAgent, "Exception occurred in Mobclick.onResume(). ");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tries each update URL in order and stops at the first non-null reply. It shows the dialog
	 * when the reply's "update" is "Yes" and updateEnabled is set. A missing key, bad JSON or
	 * dialog failure is caught and only logged.
	 */
	static void checkUpdate(Context context, JSONObject info) {
		if (!shouldSend("update", context)) {
			return;
		}
		if (AgentConfig.logEnabled) {
			Log.i(MobclickAgent, "start to check update info ...");
		}

		String resultStr = null;
		// shouldSend lets "update" through whenever the network is not known to be down, so this
		// loop runs regardless of report policy.
		for (int i = 0; i < AgentConfig.updateUrls.length; i++) {
			resultStr = postJson(context, info, AgentConfig.updateUrls[i], true);
			if (resultStr != null) {
				if (AgentConfig.logEnabled) {
					Log.i(MobclickAgent, "get update info succeed: " + resultStr);
				}
				break;
			}
		}

		if (resultStr != null) {
			try {
				updateInfo = new JSONObject(resultStr);
				if (updateInfo.getString("update").equals("Yes") && updateEnabled && updateInfo != null
						&& updateInfo.has("update") && updateInfo.optString("update").toLowerCase().equals("yes")) {
					buildUpdateDialog(context, updateInfo).show();
				}
			} catch (Exception e) {
				if (AgentConfig.logEnabled) {
					Log.i(MobclickAgent, "show update dialog error");
					e.printStackTrace();
				}
			}
			return;
		}
		if (AgentConfig.logEnabled) {
			Log.i(MobclickAgent, "get update info failed");
		}
	}

	/**
	 * Fetches online config from a primary URL and then one backup. Each known field of the reply
	 * is saved in its own try, so one bad field does not stop the others from being stored.
	 */
	static void updateOnlineConfigInternal(Context context, JSONObject info) {
		// send online configure request
		if (shouldSend("online_config", context)) {
			if(AgentConfig.logEnabled){
				Log.i(MobclickAgent, "start to check onlineConfig info ...");
			}

			String resultStr = postJson(context, info, "http://www.umeng.com/check_config_update", true);
			if (resultStr == null) // 如果正式地址没数据，就改读备份的地址
				resultStr = postJson(context, info, "http://www.umeng.co/check_config_update", true);

			if (resultStr != null) {
				if (AgentConfig.logEnabled == true) {
					Log.i(MobclickAgent, "get onlineConfig info succeed !");
				}
				SharedPreferences onlineSettings = onlineSettingPrefs(context);

				synchronized (AgentConfig.configLock) {
					JSONObject result = null;
					try {
						// A reply that is not a JSON object returns here, so nothing is saved.
						result = new JSONObject(resultStr);
					} catch (Exception e) {
						if (AgentConfig.logEnabled) {
							Log.i(MobclickAgent, "not json string");
						}
						return;
					}

					try {
						if (result.has("last_config_time"))
							onlineSettings.edit().putString("umeng_last_config_time", result.getString("last_config_time"))
									.commit();
					} catch (Exception e) {
						if (AgentConfig.logEnabled == true) {

							e.printStackTrace();
						}
					}

					try {

						if (result.has("report_policy"))
							onlineSettings.edit().putInt("umeng_net_report_policy", result.getInt("report_policy")).commit();
					} catch (Exception e) {
						if (AgentConfig.logEnabled == true) {

							e.printStackTrace();
						}
					}

					try {

						if (result.has("update_internal"))
							onlineSettings.edit().putInt("umeng_update_internal", result.getInt("update_internal")).commit();
					} catch (Exception e) {
						if (AgentConfig.logEnabled == true) {

							e.printStackTrace();
						}
					}

					try {
						// save the params managed online
						if (result.has("online_params")) {
							JSONObject params = new JSONObject(result.getString("online_params"));
							Iterator<String> iterator = params.keys();

							SharedPreferences.Editor editor = onlineSettings.edit();
							// Every online param is copied as a string into the same preferences
							// file that holds the config keys above, and all of them are committed
							// once at the end.
							while (iterator.hasNext()) {

								String key = iterator.next();
								editor.putString(key, params.getString(key));
							}
							editor.commit();
							Log.i(MobclickAgent, "get online setting params: " + params);
						}
					} catch (Exception e) {
						if (AgentConfig.logEnabled == true) {

							e.printStackTrace();
						}
					}
				}
			} else {
				if (AgentConfig.logEnabled == true) {
					Log.i(MobclickAgent, "get onlineConfig info failed !");
				}
			}
		}
	}

	/**
	 * Builds the online_config request and posts it to the handler. Any failure while building,
	 * such as the package lookup throwing, is logged and nothing is posted. last_config_time
	 * echoes the value saved from the previous reply and is empty on the first request.
	 */
	private synchronized void requestOnlineConfig(Context context, String key) {
		JSONObject info = new JSONObject();
		try {
			info.put("type", "online_config");
			info.put("appkey", key);
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			String packageName = context.getPackageName();
			info.put("version_code", versionCode);
			info.put("package", packageName);
			info.put("sdk_version", "3.2.1");
			info.put("idmd5", DeviceInfo.deviceIdMd5(context));
			info.put("channel", DeviceInfo.channelOf(context));
			info.put("report_policy", getReportPolicy(context));
			String lastRequestTime = onlineSettingPrefs(context).getString("umeng_last_config_time", "");
			info.put("last_config_time", lastRequestTime);
		} catch (Exception e) {
			if (AgentConfig.logEnabled == true) {
				Log.e(MobclickAgent, "exception in onlineConfigInternal");
			}
			return;
		}

		Runnable task = new ReportRunnable(context, info);
		(SessionReporter.instance.handler).post(task);
	}

	private static String currentDateTime() {
		// A new formatter per call uses the default locale and time zone; the single space in the
		// pattern is what the callers split on.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	/**
	 * Sends or caches one message. The message's type is removed and the message is appended to
	 * the array under that type in the cached body, so a cache {"launch":[a]} plus an event b
	 * becomes {"launch":[a],"event":[b]}. The payload is {header, body}. It is sent only if
	 * shouldSend allows; otherwise, or on failure, the whole body is saved back to the cache file.
	 */
	static void tryToSendMessage(Context context, JSONObject message) {
		SharedPreferences headerPreferences = headerPrefs(context);
		JSONObject header = DeviceInfo.buildHeader(context);
		long reqTime = headerPreferences.getLong("req_time", 0);
		// A req_time of 0 means no request has been timed yet, so it is left out of the header.
		if (reqTime != 0) {
			try {
				header.put("req_time", reqTime);
			} catch (JSONException e) {
				if (AgentConfig.logEnabled == true) {
					Log.i(MobclickAgent, "json error in tryToSendMessage");
					e.printStackTrace();
				}
			}
		}
		// The header is stored as a string on every call, whether or not anything is sent.
		headerPreferences.edit().putString("header", header.toString()).commit();

		JSONObject cachedMessages = readCachedMessages(context);
		JSONObject payload = new JSONObject();
		String type;
		String subtype;
		try {
			type = message.getString("type");
			if (type == null) {
				return;
			}
			// subtype is removed before caching so it is never stored; it only feeds shouldSend,
			// for example the "cache_error" on error messages.
			subtype = message.has("subtype") ? (String) message.remove("subtype") : null;
			if (type != "flush") {
				message.remove("type");
				if (cachedMessages != null) {
					if (cachedMessages.isNull(type)) {
						JSONArray messages = new JSONArray();
						messages.put(message);
						cachedMessages.put(type, messages);
					} else {
						cachedMessages.getJSONArray(type).put(message);
					}
				} else {
					cachedMessages = new JSONObject();
					JSONArray messages = new JSONArray();
					messages.put(message);
					cachedMessages.put(type, messages);
				}
			}
			// With nothing cached and nothing added there is nothing to send or save.
			if (cachedMessages == null) {
				if (AgentConfig.logEnabled == true) {
					Log.w(MobclickAgent, "No cache message to flush in tryToSendMessage");
				}
				return;
			}
			payload.put("header", header);
			payload.put("body", cachedMessages);
		} catch (JSONException e) {
			if (AgentConfig.logEnabled == true) {
				Log.e(MobclickAgent, "Fail to construct json message in tryToSendMessage.");
				e.printStackTrace();
			}
			// A JSON failure discards the cache entirely rather than keeping a body that cannot be
			// rebuilt.
			clearCache(context);
			return;
		}

		if (shouldSend(type, context, subtype)) {
			String resultStr = null;
			for (int i = 0; i < AgentConfig.reportUrls.length; i++) {
				resultStr = postJson(context, payload, AgentConfig.reportUrls[i], false);
				if (resultStr != null) {
					break;
				}
			}
			if (resultStr != null) {
				if (AgentConfig.logEnabled == true) {
					Log.i(MobclickAgent, "send applog succeed :" + resultStr);
				}
				clearCache(context);
				// Under policy 4, a successful send marks today's key so that shouldSend stops
				// passing launches until DeviceInfo.todayKey changes.
				if (reportPolicy == 4) {
					SharedPreferences.Editor editor = updatePrefs(context).edit();
					editor.putString(DeviceInfo.todayKey(), "true");
					editor.commit();
				}
				return;
			}
			if (AgentConfig.logEnabled == true) {
				Log.i(MobclickAgent, "send applog failed");
			}
		}

		// keep the messages for a later attempt
		FileOutputStream outputStream;
		try {
			// MODE_PRIVATE replaces the file contents, and the full merged body, including the new
			// message, is written.
			outputStream = context.openFileOutput(cacheFileName(context), Context.MODE_PRIVATE);
			outputStream.write(cachedMessages.toString().getBytes());
			outputStream.close();
		} catch (FileNotFoundException e) {
			if (AgentConfig.logEnabled == true) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			if (AgentConfig.logEnabled == true) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Per-package preferences opened in private mode.
	 */
	static SharedPreferences userPrefs(Context context) {
		
		String pfName = "mobclick_agent_user_" + context.getPackageName();
		return context.getSharedPreferences(pfName, 0); 
	}

	/**
	 * Decides whether a message of msgType may be sent now. The network counts as down only when
	 * the state permission is granted and DeviceInfo reports no network; without the permission it
	 * is assumed up. For example, under policy 2 a launch returns false, so it waits in the cache
	 * until a terminate sends the whole body.
	 */
	private static boolean shouldSend(String msgType, Context context, String... params) {
		boolean result = false;
		boolean networkDown = ( context.getPackageManager().checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) && !DeviceInfo
				.isNetworkAvailable(context);

		if (networkDown) {
			return false;
		}

		if (msgType == "update" || msgType == "online_config") {
			return true;
		}

		// The policy is read fresh each time and kept in reportPolicy, which tryToSendMessage
		// checks after sending.
		reportPolicy = getReportPolicy(context);

		if (reportPolicy == 3) {
			if(msgType=="flush"){
				result = true;
			}else{
				result=false;
			}
		} else if (msgType == "error") {
			// Errors are sent under any policy except 3, unless the first extra argument is
			// "send_error".
			if (params != null && params.length > 0 && params[0].equals("send_error")) {
				result = false;
			} else {
				result = true;
			}
		} else if (reportPolicy == 1 && msgType == "launch") {
			result = true;
		} else if (reportPolicy == 2 && msgType == "terminate") {
			result = true;
		} else if (reportPolicy == 0) {
			result = true;
		} else if (reportPolicy == 4) {
			// send on launch until the update key is marked as sent
			SharedPreferences sp = updatePrefs(context);
			boolean sentToday = sp.getString(DeviceInfo.todayKey(), "false").equals("true");
			if (!sentToday && msgType.equals("launch")) {
				result = true;
			}
		} else if (reportPolicy == 5) {

			String type = DeviceInfo.networkInfo(context)[0];
			// Policy 5 sends only when the first networkInfo entry is "Wi-Fi".
			result = type.equals("Wi-Fi");
		}
		return result;
	}

	/**
	 * Builds an event message tied to the stored session_id, which is "" when no session exists.
	 * The label is added only when it is non-null, duration goes under "acc", and the message is
	 * posted to the handler.
	 */
	final synchronized void reportCustomEvent(Context context, String tag, String label, int duration) {
		SharedPreferences preferences = statePrefs(context);
		if (preferences == null) {
			return;
		}
		String session_id = preferences.getString("session_id", "");
		String time = currentDateTime();
		String date = time.split(" ")[0];
		String timeStamp = time.split(" ")[1];
		JSONObject message = new JSONObject();
		try {
			message.put("type", "event");
			message.put("session_id", session_id);
			message.put("date", date);
			message.put("time", timeStamp);
			message.put("tag", tag);
			if (label != null) {
				message.put("label", label);
			}

			message.put("acc", duration);
		} catch (JSONException e) {
			if (AgentConfig.logEnabled == true) {
				Log.i(MobclickAgent, "json error in emitCustomLogReport");
				e.printStackTrace();
			}
			return;
		}
		Runnable task = new ReportRunnable(context, message);
		(SessionReporter.instance.handler).post(task);

	}
	/**
	 * Report policy from the online settings if set, otherwise the local one.
	 */
	static private int getReportPolicy(Context context) {
		// The net value counts only when it is present and not -1; otherwise the local value is
		// used, or the reportPolicy field if that is absent. For example, a net value of -1 and a
		// local value of 3 give 3.
		SharedPreferences preferences = onlineSettingPrefs(context);
		if (preferences.contains("umeng_net_report_policy")
				&& preferences.getInt("umeng_net_report_policy", -1) != -1) {
			return preferences.getInt("umeng_net_report_policy", reportPolicy);
		} else {
			return preferences.getInt("umeng_local_report_policy", reportPolicy);
		}
	}

	/**
	 * Starts a SessionTask with the context and key after checking that the key is non-empty and
	 * the context is non-null; exceptions are only logged.
	 */
	public static void reportError(Context context) {
		try {
			String key= DeviceInfo.readAppKey(context);
			if (key == null || key.length() == 0) {
				if (AgentConfig.logEnabled) {
					Log.e(MobclickAgent, "unexpected empty appkey in onError");

				}
			} else {

				if (context == null) {
					if (AgentConfig.logEnabled) {
						Log.e(MobclickAgent, "unexpected null context in onError");
					}
				} else {
					new SessionTask(context, key).start();
				}
			}
		} catch (Exception e) {
			if (AgentConfig.logEnabled) {
				Log.e(MobclickAgent, "Exception occurred in Mobclick.onError()");
				e.printStackTrace();
			}
		}

	}
	/**
	 * Reports the crash log read from logcat as an error message with subtype "cache_error". Logs
	 * that are empty or longer than 10240 characters are skipped.
	 */
	final synchronized void reportErrorLog(Context context) {
		String errorLog = readErrorLog(context);
		if (errorLog == "" || errorLog.length() > 10240) {
			return;
		}

		String time = currentDateTime();
		String date = time.split(" ")[0];
		String timeStamp = time.split(" ")[1];

		JSONObject message = new JSONObject();
		try {
			message.put("type", "error");
			message.put("context", errorLog);
			message.put("date", date);
			message.put("time", timeStamp);
			message.put("subtype", "cache_error");
		} catch (JSONException e) {
			if (AgentConfig.logEnabled == true) {
				Log.i(MobclickAgent, "json error in emitErrorReport");
				e.printStackTrace();
			}
			return;
		}

		Runnable task = new ReportRunnable(context, message);
		(SessionReporter.instance.handler).post(task);
	}

	/**
	 * Reads the AndroidRuntime error log of this package from logcat and clears
	 * the log afterwards. Returns an empty string unless the log mentions both an
	 * exception and the package name.
	 */
	static private String readErrorLog(Context context) {
		String errorLog = "";
		Process logcat = null;
		try {
			String cmd;
            cmd = "logcat -d -v raw -s AndroidRuntime:E -p "+context.getPackageName();

			// The command is split on single spaces into its arguments.
			String[] cmds = cmd.split(" ");
			ArrayList<String> cmdList = new ArrayList<String>();
			for (String cmdTemp : cmds) {
				cmdList.add(cmdTemp);
			}

			logcat = Runtime.getRuntime().exec(
					cmdList.toArray(new String[cmdList.size()]));

			BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()), 1024);
			String line;
			boolean foundException = false;
			boolean foundPackage = false;
			while ((line = reader.readLine()) != null) {
				// Lines containing "thread attach failed" are left out of the text but still
				// checked for the two markers below.
				if (line.indexOf("thread attach failed") < 0) {
					errorLog += line + '\n';
				}
				
				if (!foundException && line.toLowerCase().indexOf("exception") >= 0) {
					foundException = true;
				}
				if (!foundPackage && line.indexOf(context.getPackageName()) >= 0) {
					foundPackage = true;
				}
			}
			// Both markers must appear somewhere in the output, not necessarily on the same line.
			if (errorLog.length() <= 0 || !foundException || !foundPackage) {
				errorLog = "";
			}
			try {
				// The log is cleared after every successful read, whether or not the text is kept,
				// so the same crash is not read again.
				Runtime.getRuntime().exec("logcat -c");
			} catch (Exception e) {
				if (AgentConfig.logEnabled == true) {
					Log.e(MobclickAgent, "Failed to clear log in exec(logcat -c)");
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			errorLog = "";
			if (AgentConfig.logEnabled == true) {
				Log.e(MobclickAgent, "Failed to catch error log in catchLogError");
				e.printStackTrace();
			}
		} finally {
			// The logcat process is destroyed on every path once it was started.
			if (logcat != null)
				logcat.destroy();
		}
		return errorLog;
	}

	/**
	 * Builds the update dialog from the version, update_log and path fields, each "" when absent.
	 * Off Wi-Fi, a mobile-data notice string is put in front of the message. Strings are looked up
	 * by resource name, and any failure returns null.
	 */
	static AlertDialog buildUpdateDialog(Context context, JSONObject updateInfo) {
		AlertDialog updateDialog = null;
		try {
			String version = updateInfo.has("version") ? updateInfo.getString("version") : "";
			String updateLog = updateInfo.has("update_log") ? updateInfo.getString("update_log") : "";
			String path = updateInfo.has("path") ? updateInfo.getString("path") : "";
			String gprsNotice = "";

			if (DeviceInfo.networkInfo(context)[0].equals("Wi-Fi")) {
				gprsNotice = "";
			} else {
				gprsNotice = context.getString(DeviceInfo.resourceId(context, "string", "UMGprsCondition")) + "\n";
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(DeviceInfo.resourceId(context, "string", "UMUpdateTitle")))
					.setMessage(
							gprsNotice + context.getString(DeviceInfo.resourceId(context, "string", "UMNewVersion")) + version + "\n" + updateLog)
					.setCancelable(false)
					.setPositiveButton(context.getString(DeviceInfo.resourceId(context, "string", "UMUpdateNow")), new UpdateClickListener(context, path, version))
					.setNegativeButton(context.getString(DeviceInfo.resourceId(context, "string", "UMNotNow")), new CancelClickListener());
			updateDialog = builder.create();
			// This call on the created dialog overrides the builder's false, so the dialog can be
			// cancelled.
			updateDialog.setCancelable(true);
		} catch (Exception e) {
			if (AgentConfig.logEnabled == true) {
				Log.e(MobclickAgent, "Fail to create update dialog box.", e);
				e.printStackTrace();
			}
			return null;
		}
		return updateDialog;

	}

	/**
	 * Deletes the private file named like the header prefs and the cache file.
	 */
	static void clearCache(Context context) {
		context.deleteFile("mobclick_agent_header_" + context.getPackageName());
		context.deleteFile(cacheFileName(context));
	}

	/**
	 * Returns the cached body, or null when the file is missing, empty or unreadable. The file is
	 * read in 16 KB chunks, each decoded on its own with the default charset. Content that is not
	 * valid JSON also clears the cache.
	 */
	static JSONObject readCachedMessages(Context context) {

		String fileName = cacheFileName(context);
		JSONObject cachedMessages = null;
		try (FileInputStream stream = context.openFileInput(fileName)) {
			byte[] buffer = new byte[1024 * 16];
			String content = "";
			while (true) {
				int bytesRead = stream.read(buffer);
				if (bytesRead == -1) {
					break;
				}
				content += new String(buffer, 0, bytesRead);
			}
			if (content.length() == 0) {
				return cachedMessages;
			}
			try {
				cachedMessages = new JSONObject(content);
			} catch (JSONException e) {
				stream.close();
				clearCache(context);
				e.printStackTrace();
				return cachedMessages;
			}
		} catch (FileNotFoundException e) {
			return cachedMessages;
		} catch (IOException e) {
			return cachedMessages;
		}

		return cachedMessages;
	}

	/**
	 * Holds the last header string and req_time.
	 */
	static SharedPreferences headerPrefs(Context context) {
		String pfName = "mobclick_agent_header_" + context.getPackageName();
		return context.getSharedPreferences(pfName, 0);
	}
	/**
	 * Holds the per-day sent markers used by policy 4.
	 */
	static SharedPreferences updatePrefs(Context context) {
		String pfName = "mobclick_agent_update_" + context.getPackageName();
		return context.getSharedPreferences(pfName, 0);
	}

	/**
	 * Holds the session state keys used by startSession and onPause.
	 */
	private static SharedPreferences statePrefs(Context context) {
		String pfName = "mobclick_agent_state_" + context.getPackageName();
		return context.getSharedPreferences(pfName, 0);
	}

	/**
	 * The same name is used for reading, writing and deleting the cache, so all three touch one
	 * file.
	 */
	static String cacheFileName(Context context) {
		return "mobclick_agent_cached_" + context.getPackageName();
	}


	/**
	 * Holds the stored config fields and online params from updateOnlineConfigInternal.
	 */
	static SharedPreferences onlineSettingPrefs(Context context) {
		String pfName = "mobclick_agent_online_setting_" + context.getPackageName();
		return context.getSharedPreferences(pfName, 0);
	}
	/**
	 * Requests the online config for the app key of the given context.
	 */
	public static void updateOnlineConfig(Context context) {
		// A null context is logged even when logging is off; otherwise the request is built with
		// the app key read from the context.
		try {
			if (context == null) {
				Log.e(MobclickAgent, "unexpected null context in updateOnlineConfig");
			} else {
				instance.requestOnlineConfig(context, DeviceInfo.readAppKey(context));
			}
		} catch (Exception e) {
			if (AgentConfig.logEnabled) {

				Log.e(MobclickAgent, "exception in updateOnlineConfig");
			}
		}
}
}
