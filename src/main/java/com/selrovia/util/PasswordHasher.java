package com.selrovia.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * PasswordHasher - 登录密码加密（md5，小写十六进制）.
 */
public final class PasswordHasher {
	private PasswordHasher() {
	}

	/**
	 * Always gives 32 lowercase hex characters, whatever the input length; equal inputs give equal
	 * results.
	 */
	public static String hash(String password) {
		return DigestUtils.md5Hex(password);
	}
}
