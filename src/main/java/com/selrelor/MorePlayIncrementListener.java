/*
 * On click, advances MorePlay's page counter by one and rebuilds its list through the static
 * updateList.
 */
package com.selrelor;

import android.view.View;

final class MorePlayIncrementListener implements View.OnClickListener {
	private MorePlay morePlay;

	MorePlayIncrementListener(MorePlay morePlay) {
		this.morePlay = morePlay;
	}

	public final void onClick(View v) {
		morePlay.pageCount++;
		MorePlay.updateList(morePlay);
	}
}
