package com.selrelor;

import android.content.Intent;
import android.view.View;

/**
 * Opens profile editing for the result; the request code must match the one PersonActivity checks.
 */
final class ProfileLayoutClickListener implements View.OnClickListener {
	private PersonActivity activity;

	ProfileLayoutClickListener(final PersonActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(final View v) {
		// 编辑资料, 结果 200 回到 PersonActivity.onActivityResult
		activity.startActivityForResult(new Intent(activity, ProfileEditActivity.class), 200);
	}
}
