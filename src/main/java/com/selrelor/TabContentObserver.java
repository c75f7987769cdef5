/*
 * Refreshes SelrelorTabActivity's badge whenever the observed content changes, with callbacks
 * delivered through Handler h.
 */
package com.selrelor;

import android.database.ContentObserver;
import android.os.Handler;

final class TabContentObserver extends ContentObserver
{

	TabContentObserver(SelrelorTabActivity activity, Handler h) {
		super(h);
		this.activity = activity;
	}
	
	private SelrelorTabActivity activity;


	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		activity.updateBadge();
	}


	
}
