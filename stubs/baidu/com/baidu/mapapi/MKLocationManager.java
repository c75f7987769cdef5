// Stand-in for the Baidu map SDK 1.x com.baidu.mapapi.MKLocationManager (the SDK is not served):
// hands the requests on to Android's LocationManager (every enabled provider) and relays the fixes.
package com.baidu.mapapi;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {
	private final LocationManager manager;
	private final Map<LocationListener, android.location.LocationListener> relays = new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(LocationListener listener) {
		if (relays.containsKey(listener)) {
			return;
		}
		android.location.LocationListener relay = listener::onLocationChanged;
		relays.put(listener, relay);
		for (String provider : manager.getProviders(true)) {
			manager.requestLocationUpdates(provider, 0, 0, relay, Looper.getMainLooper());
		}
	}

	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener relay = relays.remove(listener);
		if (relay != null) {
			manager.removeUpdates(relay);
		}
	}
}
