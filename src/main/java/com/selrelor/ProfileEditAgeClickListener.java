/*
 * On a tap, sends an empty Message to ProfileEditActivity's handler and leaves the reaction to
 * that handler.
 */
package com.selrelor;

import android.os.Message;
import android.view.View;

final class ProfileEditAgeClickListener implements View.OnClickListener
{

	ProfileEditAgeClickListener(ProfileEditActivity activity) {
		this.activity = activity;
	}
	
	private ProfileEditActivity activity;
	
	@Override
	public void onClick(View v) {
		Message msgObj = new Message();
		this.activity.handler.sendMessage(msgObj);
	}

	
}
