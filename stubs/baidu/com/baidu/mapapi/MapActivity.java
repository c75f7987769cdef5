// Stand-in for the Baidu map SDK 1.x com.baidu.mapapi.MapActivity (the SDK is not served): the activity a MapView lives in.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	private BMapManager manager;

	public boolean initMapActivity(BMapManager manager) {
		this.manager = manager;
		return manager.start();
	}

	protected abstract boolean isRouteDisplayed();
}
