package com.selrovia.error;

/**
 * LoginError - 登录错误（SessionManager保留的字段类型）.
 */
public final class LoginError {
}
