/*
 * Timer task that closes the given MorePlay activity when the timer fires it.
 */
package com.selrelor;

import java.util.TimerTask;

final class MorePlayFinishTask extends TimerTask {
	private MorePlay morePlay;

	MorePlayFinishTask(MorePlay morePlay) {
		this.morePlay = morePlay;
	}

	public final void run() {
		morePlay.finish();
	}
}
