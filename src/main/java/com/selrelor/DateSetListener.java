/*
 * Stores the picked date on ProfileEditActivity and refreshes its age text. The month arrives
 * zero-based from DatePicker and is kept so; SaveProfileCallback adds one when building the date.
 */
package com.selrelor;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	private ProfileEditActivity activity;

	DateSetListener(final ProfileEditActivity profileEditActivity) {
		activity = profileEditActivity;
	}

	@Override
	public final void onDateSet(final DatePicker picker,
			final int year, int month, final int day) {
		activity.year = year;
		activity.month = month;
		activity.day = day;
		ProfileEditActivity.updateAgeText(activity);
	}
}
