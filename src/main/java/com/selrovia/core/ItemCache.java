package com.selrovia.core;

import java.util.List;

/**
 * ItemCache - 首页广告（ApiClient保存到 ads.txt）.
 */
final class ItemCache {
	private ItemCache() {
	}

	static List getItems() {
		return ApiClient.getAdvertisements();
	}
}
