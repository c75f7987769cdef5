package com.selrovia.service;

import android.os.Binder;
import android.os.IBinder;

/** SelrelorService 绑定后交给应用的接口 */
public final class ServiceApi extends Binder {

	/**
	 * Works only in-process; a remote proxy binder is not a ServiceApi and throws
	 * ClassCastException.
	 */
	public static ServiceApi fromBinder(IBinder binder) {
		return (ServiceApi) binder;
	}
}
