/*
 * Date picker dialog that copies each accepted date into Reg2's static birthday fields and rejects
 * any year outside the allowed range by snapping the picker back to the last accepted date.
 */
package com.selrelor;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public final class BoundedDatePicker extends DatePickerDialog {
	
	/**
	 * Inclusive year bounds used by onDateChanged.
	 */
	private int maxYear = 2011;
	private int minYear = 1900;
	
	/**
	 * True only until the constructor's applyDate call, so the initial date does not refresh the
	 * birthday text.
	 */
	private boolean skipFirstUpdate = true;
	/**
	 * Last accepted date, restored when a year is rejected; month is zero-based, as in
	 * DatePickerDialog.
	 */
	private int year = 1990;
	private int month = 0;
	private int day = 1;

	public BoundedDatePicker(Context context, OnDateSetListener callBack) {
		super(context, callBack, 1990, 0, 1);
		applyDate(1990, 0, 1);
	}

	private void applyDate(int year, int month, int day) {
		Reg2.birthYear = year;
		Reg2.birthMonth = month;
		Reg2.birthDay = day;
		//构造时的首次调用不刷新生日文本
		if (skipFirstUpdate) {
			skipFirstUpdate = false;
		} else {
			Reg2.updateBirthdayText();
		}
	}

	@Override
	public final void onDateChanged(DatePicker view, int year, int month, int day) {
		if ((year >= minYear) && (year <= maxYear)) {
			applyDate(year, month, day);
			this.year = year;
			this.month = month;
			this.day = day;
		} else {
			//年份超出范围，恢复为上一次的有效日期
			updateDate(this.year, this.month, this.day);
		}
	}
}
