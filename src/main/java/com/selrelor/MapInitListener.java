package com.selrelor;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

// 地图引擎的网络与授权错误
final class MapInitListener implements MKGeneralListener {

	/**
	 * Logs only; the map engine's error codes are passed through unchanged.
	 */
	@Override
	public final void onGetNetworkState(int error) {
		Log.e("MapInitListener", "网络出错: " + error);
	}

	@Override
	public final void onGetPermissionState(int error) {
		Log.e("MapInitListener", "授权Key错误: " + error);
	}
}
