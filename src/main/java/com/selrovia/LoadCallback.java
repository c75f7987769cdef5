/*
 * Contract for an action with a separate load step and finish step.
 */
package com.selrovia;

public interface LoadCallback {
	void loadData();
	void onFinish();
}
