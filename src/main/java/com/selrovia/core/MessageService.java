package com.selrovia.core;

import com.selrelor.error.ApiException;

import java.util.List;

/**
 * MessageService - 首页的最新活动.
 */
final class MessageService {
	private static final MessageService instance = new MessageService();

	static MessageService getInstance() {
		return instance;
	}

	/** 从maxId起取count条活动 */
	List queryMessages(int maxId, int count, boolean refresh) {
		try {
			return ApiClient.getActives(maxId, count);
		} catch (ApiException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
