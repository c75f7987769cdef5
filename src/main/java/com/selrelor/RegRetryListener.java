/*
 * Dialog button listener that restarts registration by calling Reg.startRegistration on the stored
 * Reg activity.
 */
package com.selrelor;

import android.content.DialogInterface;

final class RegRetryListener implements DialogInterface.OnClickListener {
	private Reg regActivity;

	RegRetryListener(Reg regActivity) {
		 this.regActivity = regActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		Reg.startRegistration(regActivity);
	}
}
