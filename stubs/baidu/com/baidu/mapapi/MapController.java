// Stand-in for the Baidu map SDK 1.x com.baidu.mapapi.MapController (the SDK is not served): moves and zooms its MapView.
package com.baidu.mapapi;

public class MapController {
	private final MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	public void setCenter(GeoPoint point) {
		view.center = point;
		view.invalidate();
	}

	public int setZoom(int level) {
		view.zoom = Math.max(3, Math.min(18, level));
		view.invalidate();
		return view.zoom;
	}
}
