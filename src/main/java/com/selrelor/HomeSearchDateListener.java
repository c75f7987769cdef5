/*
 * Opens SearchDateActivity from HomeActivity when its view is tapped. The explicit class set with
 * setClass selects the target directly.
 */
package com.selrelor;

import android.content.Intent;
import android.view.View;

import com.selrovia.SearchDateActivity;

final class HomeSearchDateListener implements View.OnClickListener
{

	HomeSearchDateListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	private HomeActivity activity;
	
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(this.activity, SearchDateActivity.class);
		this.activity.startActivity(i);
	}

	
}
