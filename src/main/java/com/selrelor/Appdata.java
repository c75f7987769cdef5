package com.selrelor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.baidu.mapapi.BMapManager;
import com.selrovia.core.SessionManager;
import com.selrovia.model.User;
import com.selrovia.service.SelrelorService;
import com.selrovia.service.ServiceApi;
import com.selrelor.util.CacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Appdata - 应用程序：当前位置、设备与渠道信息、图片加载、后台服务.
 */
public final class Appdata extends Application {
	/**
	 * Set in onCreate; null before the application object has been created.
	 */
	private static Appdata instance;

	public BMapManager mapManager = null;
	public String mapKey = "selrelor";
	public BroadcastReceiver connectionReceiver;
	public ServiceApi serviceApi;

	private LocationUpdateListener locationListener;
	private AppServiceConnection serviceConnection;
	/**
	 * Kept as text, "0" and "0" until the first fix; getLatitudeValue throws NumberFormatException
	 * on non-numeric text.
	 */
	private String latitude = "0";
	private String longitude = "0";
	/**
	 * Time of the last location fix, at first the moment this object was built.
	 */
	private long startTime = System.currentTimeMillis();
	private boolean locationEnabled;
	private String deviceId;
	private String channelTag;
	private String storeChannel;
	private String appBuild;
	private boolean updateAvailable;
	private String updateUrl;
	private String scoreUrl;
	private String nearbyUsersJson;
	private String chatPassword;
	private String chatPeer;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, SoftReference<Bitmap>> images = new HashMap<String, SoftReference<Bitmap>>();

	public static Appdata getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public double getLatitudeValue() {
		return Double.valueOf(latitude);
	}

	public double getLongitudeValue() {
		return Double.valueOf(longitude);
	}

	/** 定位成功：保存位置和时间 */
	public void updateLocation(Location location) {
		latitude = String.valueOf(location.getLatitude());
		longitude = String.valueOf(location.getLongitude());
		startTime = System.currentTimeMillis();
	}

	public long getStartTime() {
		return startTime;
	}

	/** 打开或关闭百度定位 */
	public void toggleLocation(boolean on) {
		// The map manager and listener are built on first use and reused by every later toggle.
		if (mapManager == null) {
			mapManager = new BMapManager(this);
			mapManager.init(mapKey, new MapInitListener());
			mapManager.start();
		}
		if (locationListener == null)
			locationListener = new LocationUpdateListener(this);
		if (on)
			mapManager.getLocationManager().requestLocationUpdates(locationListener);
		else
			mapManager.getLocationManager().removeUpdates(locationListener);
	}

	public void setLocationEnabled(boolean enabled) {
		locationEnabled = enabled;
	}

	/** 当前登录用户 */
	public User getCurrentUser() {
		return SessionManager.getInstance().getCurrentUser();
	}

	public void setUser(User user) {
		SessionManager.getInstance().setCurrentUser(user);
	}

	/** 当前会话对方的JID */
	public String getChatPeer() {
		return chatPeer;
	}

	/** 设备号 */
	public String getPhoneDeviceId() {
		return deviceId;
	}

	public void setPhoneDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/** 渠道标识 */
	public String getChannelTag() {
		return channelTag;
	}

	public void setChannelTag(String channelTag) {
		this.channelTag = channelTag;
	}

	/** 应用商店渠道 */
	public String getStoreChannel() {
		return storeChannel;
	}

	public void setStoreChannel(String storeChannel) {
		this.storeChannel = storeChannel;
	}

	/** 构建号 */
	public void setAppBuild(String appBuild) {
		this.appBuild = appBuild;
	}

	/** 是否有新版本 */
	public boolean isUpdateAvailable() {
		return updateAvailable;
	}

	public void setUpdateAvailable(boolean updateAvailable) {
		this.updateAvailable = updateAvailable;
	}

	/** 新版本下载地址 */
	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	/** 评分地址 */
	public void setScoreUrl(String scoreUrl) {
		this.scoreUrl = scoreUrl;
	}

	/** 最近一次附近用户的原始数据 */
	public void setNearbyUsersJson(String nearbyUsersJson) {
		this.nearbyUsersJson = nearbyUsersJson;
	}

	/** 聊天密码 */
	public String getChatPassword() {
		return chatPassword;
	}

	public void setChatPassword(String chatPassword) {
		this.chatPassword = chatPassword;
	}

	public String getErrorImageUrl() {
		return SessionManager.getInstance().getErrorPicUrl();
	}

	public void startSelrelorService() {
		startService(new Intent(this, SelrelorService.class));
	}

	public void stopSelrelorService() {
		stopService(new Intent(this, SelrelorService.class));
	}

	public void bindSelrelorService() {
		serviceConnection = new AppServiceConnection(this);
		bindService(new Intent(this, SelrelorService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void unbindSelrelorService() {
		// Unbinds only a live connection; the field is cleared either way, so a second call does
		// nothing.
		if (serviceConnection != null)
			unbindService(serviceConnection);
		serviceConnection = null;
	}

	/** 异步加载图片（内存和文件缓存），先显示占位图 */
	public void displayImage(final String url, boolean thumbnail, final ImageView view, int placeholder) {
		// The tag records the url this view currently wants, checked before a late download is
		// drawn.
		view.setTag(url);
		SoftReference<Bitmap> ref = images.get(url);
		// A soft reference may have been cleared by the garbage collector; then the image comes
		// from the file cache or network again.
		if (ref != null && ref.get() != null) {
			view.setImageBitmap(ref.get());
			return;
		}
		view.setImageResource(placeholder);
		// A null url shows only the placeholder and starts no download.
		if (url == null)
			return;
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = loadImage(url);
				if (bitmap == null)
					return;
				// The map put and the view update both run on the main looper.
				handler.post(new Runnable() {
					@Override
					public void run() {
						images.put(url, new SoftReference<Bitmap>(bitmap));
						// Skips drawing if the view was given another url meanwhile, e.g. a reused
						// list row.
						if (url.equals(view.getTag()))
							view.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}

	private static Bitmap loadImage(String url) {
		File file = new File(CacheUtils.getCacheDir(), CacheUtils.getFileName(url));
		File part = null;
		try {
			// An existing cache file is used as it is, with no download.
			if (!file.exists()) {
				// 每个下载线程写自己的临时文件, 同一地址同时下载时互不覆盖
				part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
				try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;)
						out.write(buf, 0, n);
				}
				// Renaming only after a full copy means the cache name points at complete files.
				part.renameTo(file);
			}
		} catch (Exception e) {
			// A failed download removes its partial file so it never becomes the cache file.
			if (part != null)
				part.delete();
			return null;
		}
		return CacheUtils.decodeBitmap(file.getPath(), 480, 800);
	}
}
