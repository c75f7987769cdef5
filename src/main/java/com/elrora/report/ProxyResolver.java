package com.elrora.report;

import android.content.Context;

/** The carrier proxy (e.g. cmwap) to post through when not on Wi-Fi. */
final class ProxyResolver {
	private ProxyResolver() {
	}

	@SuppressWarnings("deprecation")
	static String proxyHost(Context context) {
		// Wi-Fi never uses the carrier proxy; an empty system proxy host also means no proxy.
		if ("Wi-Fi".equals(DeviceInfo.networkInfo(context)[0]))
			return null;
		String host = android.net.Proxy.getDefaultHost();
		return host == null || host.length() == 0 ? null : host;
	}
}
