/*
 * Click listener whose onClick does nothing, giving a view a click action with no effect.
 */
package com.selrelor;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	private Setting setting;

	EmptyClickListener(Setting setting) {
		this.setting = setting;
	}

	public final void onClick(View v) {

	}
}
