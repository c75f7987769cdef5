package com.selrelor.config;

/**
 * ApiConfig - 接口请求头设置.
 */
public final class ApiConfig {
	/** 携带当前用户id的请求头 */
	public static final String USER_ID_HEADER = "userid";
	/** 未登录时发送的用户id */
	public static final String DEFAULT_USER_ID = "0";
	/** 为true时请求服务器不校验签名 */
	public static final boolean UNCHECK = false;

	/**
	 * Holds constants only and is never instantiated.
	 */
	private ApiConfig() {
	}
}
