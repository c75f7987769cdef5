/*
 * Opens the Forgetpwd screen from Login on a tap, and Login stays on the back stack because it is
 * not finished.
 */
package com.selrelor;

import android.content.Intent;
import android.view.View;

final class ForgotPasswordClickListener implements View.OnClickListener
{

	ForgotPasswordClickListener(Login login) {
		this.login = login;
	}
	
	private Login login;
	
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(this.login, Forgetpwd.class);
		this.login.startActivity(i);
	}

}
