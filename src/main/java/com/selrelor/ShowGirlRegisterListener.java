/*
 * Moves from ShowGirl to Reg on a tap and finishes ShowGirl, so back navigation from Reg does not
 * return to it.
 */
package com.selrelor;

import android.content.Intent;
import android.view.View;

final class ShowGirlRegisterListener implements View.OnClickListener
{

	ShowGirlRegisterListener(ShowGirl activity) {
		this.activity = activity;
	}
	
	private ShowGirl activity;
	
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(this.activity, Reg.class);
		this.activity.startActivity(i);
		this.activity.finish();
	}



	
}
