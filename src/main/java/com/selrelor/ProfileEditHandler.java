/*
 * Handler for ProfileEditActivity that opens the activity's dialog with id 1 on a message whose
 * what is 0 and ignores every other message.
 */
package com.selrelor;

import android.os.Handler;
import android.os.Message;

final class ProfileEditHandler extends Handler {
	private ProfileEditActivity activity;

	ProfileEditHandler(final ProfileEditActivity profileEditActivity) {
		activity = profileEditActivity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			activity.showDialog(1);
			break;
		}
	}
}
