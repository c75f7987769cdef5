package com.selrovia.listview;

public interface RefreshListener {
	/**
	 * Single callback for a user-started refresh.
	 */
	void onRefresh();
}
