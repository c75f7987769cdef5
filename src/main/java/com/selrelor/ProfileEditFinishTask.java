/*
 * Timer task that closes the held ProfileEditActivity when the timer fires.
 */
package com.selrelor;

import java.util.TimerTask;

final class ProfileEditFinishTask extends TimerTask {
	private ProfileEditActivity activity;

	ProfileEditFinishTask(final ProfileEditActivity profileEditActivity) {
		activity = profileEditActivity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
