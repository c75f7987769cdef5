/*
 * When a load finishes, opens ShowGirl and finishes Login so that back navigation does not return
 * to it. loadData does no work.
 */
package com.selrelor;

import android.content.Intent;

import com.selrovia.LoadCallback;

final class LoginDoneListener implements LoadCallback {
	
	LoginDoneListener(Login activity) {
		this.login = activity;
	}
	
	private Login login;

	@Override
	public void loadData() {
		//do nothing
	}

	@Override
	public void onFinish() {
		Intent i = new Intent(login, ShowGirl.class);
		login.startActivity(i);
		login.finish();
	}

}
