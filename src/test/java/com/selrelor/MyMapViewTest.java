package com.selrelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.selrelor.stub.ApiServer;
import com.selrovia.core.CoreManager;
import com.selrovia.model.User;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map of a chat location, and the location fix the app takes and sends to the server. */
@RunWith(RobolectricTestRunner.class)
public final class MyMapViewTest {
	@Test
	public void mapOfALocationIsCentredThereWithOneMarker() {
		Search from = Robolectric.buildActivity(Search.class).setup().get();
		// Takes "lat,lng". E6 means degrees × 1,000,000: 31.2304 gives 31230400.
		MyMapView.launch(from, "31.2304,121.4737");
		Intent open = shadowOf(from).getNextStartedActivity();
		MyMapView map = Robolectric.buildActivity(MyMapView.class, open).setup().get();
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		assertEquals(31230400, view.getMapCenter().getLatitudeE6());
		assertEquals(121473700, view.getMapCenter().getLongitudeE6());
		// Centred at zoom 16 with a single marker on the point.
		assertEquals(16, view.getZoomLevel());
		assertEquals(1, view.getOverlays().size());
		MarkerOverlay marker = (MarkerOverlay) view.getOverlays().get(0);
		assertEquals(1, marker.size());
		GeoPoint at = marker.getItem(0).getPoint();
		assertEquals(31230400, at.getLatitudeE6());
		assertEquals(121473700, at.getLongitudeE6());
	}

	private static void feed(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void oneFixReachesAppdataAndTheNextServerCall() throws Exception {
		ApiServer.start();
		// Seeded a few tens of metres from the fix below, so it should be nearest.
		int there = ApiServer.addUser("loc" + System.nanoTime() + "@example.com", "pw123456", "小地", "2", "1991-02-03", -33.8568, 151.2153);
		// Location updates are switched on before any fix is fed.
		Appdata.getInstance().toggleLocation(true);
		feed(-33.8570, 151.2150);
		assertEquals(-33.8570, Appdata.getInstance().getLatitudeValue(), 1e-9);
		assertEquals(151.2150, Appdata.getInstance().getLongitudeValue(), 1e-9);
		// A second fix far away leaves the stored latitude unchanged.
		feed(10, 20);
		assertEquals(-33.8570, Appdata.getInstance().getLatitudeValue(), 1e-9);

		// The seeded user coming first shows the fed fix reached this server call.
		List nearest = CoreManager.getInstance().fetchUsers(0, 17, 0, 0);
		assertEquals(there, ((User) nearest.get(0)).getId());
	}
}
