// Stand-in for the Baidu map SDK 1.x com.baidu.mapapi.BMapManager (the SDK is not served): holds the key,
// the started state and the location manager; an empty key is reported as the SDK does (permission error 300).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final MKLocationManager locationManager;
	private String key;
	private boolean started;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		if (key == null || key.length() == 0) {
			listener.onGetPermissionState(300);
			return false;
		}
		return true;
	}

	public boolean start() {
		started = key != null;
		return started;
	}

	public boolean stop() {
		boolean was = started;
		started = false;
		return was;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
