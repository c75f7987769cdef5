package com.selrovia.core;

import java.util.List;

/**
 * AdvertisementLoader - 首页广告（ApiClient保存到 ads.txt）.
 */
final class AdvertisementLoader {
	/**
	 * Static use only.
	 */
	private AdvertisementLoader() {
	}

	static List load() {
		return ApiClient.getAdvertisements();
	}
}
