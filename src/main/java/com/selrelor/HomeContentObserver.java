/*
 * Observes content changes with callbacks delivered through Handler h. onChange defers to
 * ContentObserver and adds no action of its own.
 */
package com.selrelor;

import android.database.ContentObserver;
import android.os.Handler;

final class HomeContentObserver extends ContentObserver
{

	HomeContentObserver(HomeActivity activity, Handler h) {
		super(h);
		this.activity = activity;
	}
	
	private HomeActivity activity;


	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
	}


	
}
