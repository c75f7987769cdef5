/*
 * Background reload for GuysActivity: clears the old results, fetches the first page in nearby or
 * tag mode, and signals resultHandler with arg1 set to 1.
 */
package com.selrelor;

import android.os.Message;

import java.util.ArrayList;

final class GuysLoadThread extends Thread {
	private GuysActivity activity;

	GuysLoadThread(final GuysActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.fetchedEntries != null)
			activity.fetchedEntries.clear();
		activity.fetcher = null;
		activity.entries.clear();
		ArrayList entryList;
		
		if (activity.nearbyMode) {
			entryList = this.activity.loadPage();
		} else {
			entryList = this.activity
					.loadPageByTag();
		}
		// An empty or null result keeps the just-cleared list, and the handler is signalled either
		// way.
		if ((entryList != null) && (entryList.size() > 0)) {
			this.activity.entries = entryList;
		}
		Message message = this.activity.resultHandler.obtainMessage();
		message.arg1 = 1;
		this.activity.resultHandler.sendMessage(message);
	}
}
