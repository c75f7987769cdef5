package com.selrovia.core;

/**
 * ChatService - CoreManager持有的聊天服务实例.
 */
final class ChatService {
	/**
	 * Eagerly created; the same instance is always returned.
	 */
	private static final ChatService instance = new ChatService();

	static ChatService getInstance() {
		return instance;
	}
}
