/*
 * Starts a GuysReloadThread for GuysActivity unless the previous one is still in the RUNNABLE
 * state; a finished or never-started thread is replaced.
 */
package com.selrelor;

import android.view.View;

final class StartLoadClickListener implements View.OnClickListener {
	private GuysActivity activity;

	StartLoadClickListener(final GuysActivity activityGuy) {
		this.activity = activityGuy;
	}

	@Override
	public final void onClick(View view) {
		if ((this.activity.loadThread == null)
				|| (this.activity.loadThread.getState() != Thread.State.RUNNABLE)) {
			this.activity.loadThread = new GuysReloadThread(this.activity);
			this.activity.loadThread.start();
		}
	}

}
