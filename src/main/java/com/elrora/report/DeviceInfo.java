package com.elrora.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;

/** What the reports say about the device and the app, and the helpers they are built with. */
final class DeviceInfo {
	/** length of the last compress() result */
	static int contentLength;

	private DeviceInfo() {
	}

	/** the header sent with every report */
	static JSONObject buildHeader(Context context) {
		JSONObject header = new JSONObject();
		// One try covers the whole header, so a failing put returns the fields set so far instead
		// of throwing.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			header.put("appkey", readAppKey(context));
			header.put("channel", channelOf(context));
			header.put("idmd5", deviceIdMd5(context));
			header.put("device_model", Build.MODEL);
			header.put("os", "Android");
			header.put("os_version", Build.VERSION.RELEASE);
			header.put("package", context.getPackageName());
			header.put("app_version", info.versionName);
			header.put("version_code", info.versionCode);
			header.put("sdk_type", "Android");
			header.put("sdk_version", "3.2.1");
			header.put("access", networkInfo(context)[0]);
			// The raw offset is in whole hours and ignores daylight saving; integer division drops
			// half hours, e.g. +5:30 (19800000 ms) gives 5.
			header.put("timezone", TimeZone.getDefault().getRawOffset() / 3600000);
			header.put("language", Locale.getDefault().getLanguage());
			header.put("country", Locale.getDefault().getCountry());
		} catch (Exception e) {
			if (AgentConfig.logEnabled)
				Log.e("MobclickAgent", "Fail to build the report header", e);
		}
		return header;
	}

	static String readAppKey(Context context) {
		return metaData(context, "UMENG_APPKEY");
	}

	static String channelOf(Context context) {
		String channel = metaData(context, "UMENG_CHANNEL");
		// A missing or unreadable channel entry is reported as "Unknown".
		return channel == null ? "Unknown" : channel;
	}

	private static String metaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Missing meta-data, a missing key or any lookup failure all give null; values come
			// back as trimmed text, numbers included.
			Object value = info.metaData == null ? null : info.metaData.get(name);
			return value == null ? null : value.toString().trim();
		} catch (Exception e) {
			return null;
		}
	}

	static String deviceIdMd5(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Falls back to the serial when ANDROID_ID is null; the id leaves only as an md5 hex.
		return md5Hex(id == null ? Build.SERIAL : id, false);
	}

	/** md5 hex of the text, upper case if asked */
	static String md5Hex(String text, boolean upperCase) {
		try {
			StringBuilder hex = new StringBuilder();
			// String.valueOf turns null into "null", so null still hashes; & 0xff keeps negative
			// bytes at two digits, e.g. -1 gives "ff".
			for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8")))
				hex.append(String.format("%02x", b & 0xff));
			return upperCase ? hex.toString().toUpperCase(Locale.US) : hex.toString();
		} catch (Exception e) {
			// Any digest failure gives an empty string rather than an exception.
			return "";
		}
	}

	/** deflated UTF-8 bytes of the message; their count goes to contentLength */
	static byte[] compress(String message) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DeflaterOutputStream out = new DeflaterOutputStream(bytes);
			out.write(message.getBytes("UTF-8"));
			// close() finishes the deflate stream; the size must be read after it or the last
			// block would be missing.
			out.close();
			contentLength = bytes.size();
			return bytes.toByteArray();
		} catch (Exception e) {
			// Reset on failure so contentLength never describes an earlier message.
			contentLength = 0;
			return new byte[0];
		}
	}

	/** {"Wi-Fi" | "2G/3G" | "Unknown", subtype name} */
	static String[] networkInfo(Context context) {
		String[] result = { "Unknown", "Unknown" };
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				// Every connected type other than Wi-Fi counts as "2G/3G".
				result[0] = info.getType() == ConnectivityManager.TYPE_WIFI ? "Wi-Fi" : "2G/3G";
				result[1] = info.getSubtypeName();
			}
		} catch (Exception e) {
			if (AgentConfig.logEnabled)
				Log.e("MobclickAgent", "Fail to read the network state", e);
		}
		return result;
	}

	static boolean isNetworkAvailable(Context context) {
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// Connecting counts as available here, while networkInfo needs a finished connection.
			return info != null && info.isConnectedOrConnecting();
		} catch (Exception e) {
			// If the state can't be read, a network is assumed so a send is still tried.
			return true;
		}
	}

	/** the id of an app resource by type and name (the update dialog's strings) */
	static int resourceId(Context context, String type, String name) {
		// Returns 0 when the app's package has no such resource.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** the daily-report mark: today's date (report policy 4 sends the launch once a day) */
	static String todayKey() {
		// Local date, so the mark changes at local midnight; Locale.US keeps the digits ASCII.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
