// Stand-in for the Baidu map SDK 1.x com.baidu.mapapi.MapView (the SDK is not served): a renderer without tiles;
// it keeps the centre, zoom and overlays the code sets and draws the overlays on a plain projection.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup implements Projection {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;
	private boolean zoomControls;
	private boolean drawOverlayWhenZooming;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/**
	 * Only the flag is stored; no zoom controls appear, unlike the SDK, which adds its built-in
	 * ones.
	 */
	public void setBuiltInZoomControls(boolean on) {
		zoomControls = on;
	}

	public void setDrawOverlayWhenZooming(boolean on) {
		drawOverlayWhenZooming = on;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return this;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	// pixels per micro-degree at this zoom (256 px for the whole world at level 0)
	public Point toPixels(GeoPoint in, Point out) {
		double scale = 256.0 * (1 << zoom) / 360E6;
		Point p = out != null ? out : new Point();
		p.x = getWidth() / 2 + (int) ((in.getLongitudeE6() - center.getLongitudeE6()) * scale);
		p.y = getHeight() / 2 - (int) ((in.getLatitudeE6() - center.getLatitudeE6()) * scale);
		return p;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
