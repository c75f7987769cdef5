/*
 * Moves from ShowGirl to Login on a tap and finishes ShowGirl, so back navigation from Login does
 * not return to it.
 */
package com.selrelor;

import android.content.Intent;
import android.view.View;

final class ShowGirlLoginListener implements View.OnClickListener
{

	ShowGirlLoginListener(ShowGirl activity) {
		this.activity = activity;
	}
	
	private ShowGirl activity;
	
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(this.activity, Login.class);
		this.activity.startActivity(i);
		this.activity.finish();
	}

}
