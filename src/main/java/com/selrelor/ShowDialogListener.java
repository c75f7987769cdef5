/*
 * Click handler that shows the picker held by the Reg2 screen.
 */
package com.selrelor;

import android.view.View;

final class ShowDialogListener implements View.OnClickListener {
	private Reg2 registration;

	ShowDialogListener(final Reg2 reg2) {
		this.registration = reg2;
	}

	@Override
	public final void onClick(View view) {
		this.registration.pickerHelper.show();
	}
}
