/*
 * Callback interface with a single method, onDone, which takes no arguments and returns nothing.
 */
package com.selrelor;

public interface DoneCallback {
	void onDone();
}
