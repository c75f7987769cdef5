/*
 * Timer task that closes the Search activity when fired.
 */
package com.selrelor;

import java.util.TimerTask;

final class SearchFinishTask extends TimerTask {
	private Search search;

	SearchFinishTask(Search search) {
		this.search = search;
	}

	public final void run() {
		search.finish();
	}
}
