package com.selrelor;

import android.location.Location;

import com.baidu.mapapi.LocationListener;

final class LocationUpdateListener implements LocationListener {
    private Appdata appdata ;

    LocationUpdateListener(final Appdata appdata) {
        this.appdata = appdata;
    }

    @Override
    public final void onLocationChanged(final Location location) {
    	// Every fix is stored before toggleLocation(false) is called.
    	appdata.updateLocation(location);
        appdata.toggleLocation(false);
    }
}
