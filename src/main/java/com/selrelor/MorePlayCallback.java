/*
 * LoadCallback whose loadData does nothing and whose onFinish closes the MorePlay activity.
 */
package com.selrelor;

import com.selrovia.LoadCallback;

final class MorePlayCallback implements LoadCallback {
	private MorePlay morePlay;

	MorePlayCallback(MorePlay morePlay) {
		this.morePlay = morePlay;
	}

	public final void loadData() {

	}

	public final void onFinish() {
		morePlay.finish();
	}
}
