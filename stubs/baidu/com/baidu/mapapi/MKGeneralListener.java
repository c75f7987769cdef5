// Stand-in for the Baidu map SDK 1.x com.baidu.mapapi.MKGeneralListener (the SDK is not served): BMapManager's engine events.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
