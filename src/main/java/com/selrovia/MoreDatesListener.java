package com.selrovia;

import android.view.View;

/** 更多: 下一页约会标签 */
final class MoreDatesListener implements View.OnClickListener {
	private SearchDateActivity activity;

	MoreDatesListener(SearchDateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Ignored while the previous page is still loading.
		activity.loadData();
	}
}
