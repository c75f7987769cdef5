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
		this.activity.loadableHolder.setVisibility(View.VISIBLE);
		this.activity.headerTitle.setVisibility(View.GONE);
		this.activity.page = 1;
		this.activity.updateButtonIcon(1);
		this.activity.onRefresh();
		dialog.dismiss();
	}
}
