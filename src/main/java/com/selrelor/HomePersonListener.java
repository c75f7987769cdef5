/*
 * Opens PersonActivity from HomeActivity on a tap, leaving HomeActivity on the back stack beneath
 * it.
 */
package com.selrelor;

import android.content.Intent;
import android.view.View;

final class HomePersonListener implements View.OnClickListener
{
	HomePersonListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	private HomeActivity activity;
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(this.activity, PersonActivity.class);
		this.activity.startActivity(i);
	}

}
