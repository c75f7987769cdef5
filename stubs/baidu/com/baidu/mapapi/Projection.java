// Stand-in for the Baidu map SDK 1.x com.baidu.mapapi.Projection (the SDK is not served): map position to screen pixels.
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint in, Point out);
}
