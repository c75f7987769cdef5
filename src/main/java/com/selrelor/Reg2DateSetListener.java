/*
 * Stores a picked birth date in Reg2's static fields and refreshes Reg2's birthday text.
 */
package com.selrelor;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class Reg2DateSetListener implements DatePickerDialog.OnDateSetListener
{

	Reg2DateSetListener(Reg2 reg) {
    	this.reg = reg;
	}
	
	private Reg2 reg;
	
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
        
        Reg2.birthYear = year;
        // DatePicker months start at 0, so March arrives as 2.
        Reg2.birthMonth = month;
        Reg2.birthDay = day;
        Reg2.updateBirthdayText();
    }

}
