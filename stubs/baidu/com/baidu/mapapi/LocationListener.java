// Stand-in for the Baidu map SDK 1.x com.baidu.mapapi.LocationListener (the SDK is not served): receives the fixes of MKLocationManager.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
