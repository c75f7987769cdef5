package com.selrelor.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.selrovia.model.BlockStatus;
import com.selrovia.model.FollowStatus;
import com.selrovia.model.InviteStatus;
import com.selrelor.Appdata;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * CacheUtils - 图片缓存、时间、年龄星座、距离等工具.
 */
public final class CacheUtils {
	/**
	 * Has 13 entries. The last 摩羯座 lets December days after the cutoff wrap without a modulo.
	 */
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/**
	 * For month i+1, the first day that belongs to the next sign.
	 */
	private static final int[] CONSTELLATION_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	private CacheUtils() {
	}

	/** 图片缓存文件名 */
	public static String getFileName(String url) {
		// The same URL always maps to the same name. A negative hash gives an 8-digit hex name.
		return Integer.toHexString(url.hashCode());
	}

	/** 图片缓存目录 */
	public static String getCacheDir() {
		File dir = new File(Appdata.getInstance().getCacheDir(), "images");
		// Does nothing when the directory already exists.
		dir.mkdirs();
		return dir.getPath();
	}

	/** 按目标宽高缩小采样读取图片 */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, so no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles while both halved sides still cover the target, e.g. 4000x3000 into 1000x700
		// gives sample 4 (1000x750). An unreadable file reports -1 sizes, so sample stays 1.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 上传前把图片缩到最长边不超过640 */
	public static Bitmap adjustBitmap(Bitmap bitmap) {
		// Returns the same instance when small enough. Integer math truncates, e.g. 1280x960
		// becomes 640x480.
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest <= 640)
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 640 / longest,
				bitmap.getHeight() * 640 / longest, true);
	}

	/** 两点间距离，单位米 */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Haversine formula with an earth radius of 6371000 m.
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** 相对时间：刚刚、x分钟前、x小时前、x天前 */
	public static String formatTime(long time) {
		// Future times give negative minutes and show 刚刚. 90 minutes gives 1小时前.
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1)
			return "刚刚";
		if (minutes < 60)
			return minutes + "分钟前";
		if (minutes < 60 * 24)
			return minutes / 60 + "小时前";
		return minutes / (60 * 24) + "天前";
	}

	/** 会话时间：今天显示时刻，否则显示日期 */
	public static String formatTime(Context context, long time) {
		if (DateUtils.isToday(time))
			return DateFormat.getTimeFormat(context).format(new Date(time));
		return DateFormat.getDateFormat(context).format(new Date(time));
	}

	/** 消息时间：毫秒数或"yyyy-MM-dd HH:mm:ss" */
	public static long parseTime(String time) {
		try {
			return Long.parseLong(time);
		} catch (NumberFormatException e) {
			try {
				// Parsed in the default time zone. A null or unparseable value falls through to
				// the current time.
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
			} catch (Exception ex) {
				return System.currentTimeMillis();
			}
		}
	}

	/** 周岁，month从0起 */
	public static int getAge(int year, int month, int day) {
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		// Subtracts one while this year's birthday is still ahead. month is 0-based like
		// Calendar.MONTH.
		if (now.get(Calendar.MONTH) < month || now.get(Calendar.MONTH) == month && now.get(Calendar.DAY_OF_MONTH) < day)
			age--;
		return age;
	}

	/** 星座，month从1起 */
	public static String getConstellation(int month, int day) {
		// month must be 1..12. E.g. 1/25: 25 >= 20 gives 水瓶座; 12/25 gives the wrapping 摩羯座.
		return day < CONSTELLATION_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
	}

	public static String getChannel(Context context) {
		return getMetaData(context, "UMENG_CHANNEL");
	}

	public static String getMetaData(Context context, String key) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Missing metadata or key yields "". Non-string values are converted with
			// String.valueOf.
			return data == null || data.get(key) == null ? "" : String.valueOf(data.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 列表条目高度（60dp） */
	public static int getListItemHeight(Context context) {
		// Adding 0.5 rounds: density 1.5 gives 90 px, 2.0 gives 120 px.
		return (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static FollowStatus toFollowStatus(int code) {
		// code is the enum ordinal. Out-of-range codes throw ArrayIndexOutOfBoundsException, so
		// enum order must match the codes.
		return FollowStatus.values()[code];
	}

	public static BlockStatus toBlockStatus(int code) {
		return BlockStatus.values()[code];
	}

	public static InviteStatus toInviteStatus(int code) {
		return InviteStatus.values()[code];
	}
}
