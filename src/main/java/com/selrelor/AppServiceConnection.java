package com.selrelor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selrovia.service.ServiceApi;

/**
 * Keeps appdata.serviceApi in step with the bound service.
 */
final class AppServiceConnection implements ServiceConnection {
	private Appdata appdata ;
    AppServiceConnection(final Appdata appdata) {
        this.appdata = appdata;
    }

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		appdata.serviceApi = ServiceApi.fromBinder(service);
	}

	@Override
	public final void onServiceDisconnected(ComponentName arg0) {
		// Cleared on disconnect, so readers of serviceApi must handle null.
		appdata.serviceApi = null;
	}
}
