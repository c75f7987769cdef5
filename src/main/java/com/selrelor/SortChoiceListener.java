/*
 * Applies a sort choice in GuysActivity: item 0 or 1 becomes sortIndex, any other keeps the
 * current one.
 */
package com.selrelor;

import android.content.DialogInterface;
import android.view.View;

final class SortChoiceListener implements DialogInterface.OnClickListener {
	private GuysActivity activity;

	SortChoiceListener(final GuysActivity activityGuy) {
		this.activity = activityGuy;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		switch (which) {
		case 0:
			activity.sortIndex = 0;
			break;
		case 1:
			this.activity.sortIndex = 1;
			break;
		default:
			break;
		}
		// Any choice restarts from page 1 with the loading view shown before onRefresh runs, then
		// the dialog closes.
		this.activity.loadingMoreView.setVisibility(View.VISIBLE);
		this.activity.moreText.setVisibility(View.GONE);
		this.activity.page = 1;
		this.activity.updateButtonText(1);
		this.activity.onRefresh();
		dialog.dismiss();
	}
}
