/*
 * Forwards a tap on the login button to the static Login.doLogin for the given Login screen.
 */
package com.selrelor;

import android.view.View;

final class LoginButtonListener implements View.OnClickListener
{

	LoginButtonListener(final Login login) {
		this.login = login;
	}
	
	private Login login;
	
	
	@Override
	public void onClick(View v) {
		Login.doLogin(login);
	}

	
}
