/*
 * Shows one location on a Baidu map with a marker at zoom 16. launch stores a "latitude,longitude"
 * string in a static field before starting the activity, and onCreate parses it, converts it to a
 * microdegree GeoPoint and centres the map there. The BMapManager lives on the application object
 * and is created once; it is started in onCreate and onResume and stopped in onPause, alongside
 * the session reporting calls.
 */
package com.selrelor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.selrovia.TopBar;
import com.elrora.report.SessionReporter;

public class MyMapView extends MapActivity {
	static private View loadingView = null;
	private MapController myMapController;
	private MapView myMapView = null;
	private double longitude;
	private double latitude;
	/**
	 * Static, so the last launched value persists; if it was never set, latitude and longitude
	 * stay 0 and the map centres on 0, 0.
	 */
	private static String locationStr = null;

	public static void launch(Context context, String location) {
		Intent i = new Intent(context, MyMapView.class);
		locationStr = location;
		context.startActivity(i);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mymapview);
		TopBar bar = (TopBar)findViewById(R.id.top_bar);
		bar.getLeftButton().setVisibility(View.VISIBLE);
		bar.getRightButton().setVisibility(View.GONE);

		bar.getTitleView().setText("地图");
		bar.setCallback(new FinishCallback(this));
		if (locationStr != null) {

			// Splits at the first comma: "39.9,116.4" gives pos 4, latitude 39.9 and longitude
			// 116.4; with no comma pos is -1 and substring throws.
			int pos = locationStr.indexOf(",");
			String latitudeText = locationStr.substring(0, pos);
			String longitudeText = locationStr.substring(pos + 1, locationStr
					.length());
			latitude = Double.parseDouble(latitudeText);
			longitude = Double.parseDouble(longitudeText);
		}
		Appdata app = (Appdata) this.getApplication();
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getApplication());
			app.mapManager.init(app.mapKey, new MapInitListener());
		}
		app.mapManager.start();
		// 如果使用地图SDK，请初始化地图Activity
		super.initMapActivity(app.mapManager);
		myMapView = (MapView) findViewById(R.id.bmapView);
		myMapView.setBuiltInZoomControls(true); // 设置启用内置的缩放控件
		myMapView.setDrawOverlayWhenZooming(true);// 多点触摸的时候 是否可以显示叠加物
		// Degrees times 1E6, truncated to int: 39.9 becomes 39900000.
		GeoPoint p = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));

		myMapView.getController().setCenter(p);
		// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		myMapController = myMapView.getController();
		myMapController.setZoom(16); // 设置地图缩放级别
		Drawable mark = getResources().getDrawable(R.drawable.marker2);
		// 为maker定义位置和边界
		mark.setBounds(0, 0, mark.getIntrinsicWidth(), mark
				.getIntrinsicHeight());
		myMapView.getOverlays().add(
				new MarkerOverlay(mark, latitude, longitude, this));

	}

	protected void onPause() {
		Appdata app = (Appdata) this.getApplication();
		app.mapManager.stop();
		super.onPause();
		SessionReporter.endSession(this);
	}

	protected void onResume() {
		Appdata app = (Appdata) this.getApplication();
		app.mapManager.start();
		super.onResume();
		SessionReporter.beginSession(this);
	}
}
