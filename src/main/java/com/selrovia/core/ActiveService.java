package com.selrovia.core;

import com.selrelor.error.ApiException;

import java.util.List;

/**
 * ActiveService - 首页的最新活动.
 */
final class ActiveService {
	/**
	 * Eagerly created, one instance per process.
	 */
	private static final ActiveService instance = new ActiveService();

	static ActiveService getInstance() {
		return instance;
	}

	/** 从maxId起取count条活动 */
	List queryActives(int maxId, int count, boolean refresh) {
		// The checked ApiException becomes unchecked; only its toString text is kept, not the
		// cause.
		try {
			return ApiClient.getActives(maxId, count);
		} catch (ApiException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
