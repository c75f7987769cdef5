/*
 * A checked exception whose toString returns only the string message when it is non-empty; a
 * wrapped exception or no argument keeps the default Throwable form.
 */
package com.selrelor.error;

public final class ApiException extends Exception {
	
	private String message = null;
	
	public ApiException() { }
	
	public ApiException(String message) {
		super(message);
		this.message = message;
	}
	
	public ApiException (Exception e) {
		super(e);
	}
	
	@Override
	public final String toString() {
		return message != null && message.length() > 0 ? message : super.toString();
	}
}
