/*
 * A name/value pair that HttpClient can take wherever it expects a NameValuePair, ordered against
 * other pairs by name.
 */
package com.selrelor.api;

import java.io.UnsupportedEncodingException;

import org.apache.http.NameValuePair;

public final class HttpParam implements NameValuePair, Comparable {
	private String name;
	private String value;
	
	public HttpParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public final int compareTo(Object another) {
		HttpParam param = (HttpParam) another;
		return getName().compareTo(param.getName());
	}

	@Override
	public final String getName() {
		// Encodes the name in the platform default charset and decodes those bytes as UTF-8,
		// returning the raw name if UTF-8 is unsupported; a null name throws NullPointerException.
		String params = null;
		try {
			params = new String(this.name.getBytes(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			params = this.name;
		}
		return params;
	}

	@Override
	public final String getValue() {
		String params = null;
		// Applies the same re-decoding to the value.
		try {
			params = new String(this.value.getBytes(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			params = this.value;
		}
		return params;
	}

}
