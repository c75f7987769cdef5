package com.selrelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OpenNewDateListener implements View.OnClickListener {
	private PersonActivity activity;
	
	OpenNewDateListener(final PersonActivity act) {
		activity = act;
	}

    @Override
	public final void onClick(final View v) {
		 //跳转新约会
    	final Intent myIntent = new Intent();
	       myIntent.setClass(activity, NewDate.class);
	       final Bundle bundle = new Bundle();
	       // NewDate always gets the same fixed "str1" extra. Request code 0 marks its result when
	       // it returns.
	       bundle.putString("str1", "aaaaaa");
	       myIntent.putExtras(bundle);
	       activity.startActivityForResult(myIntent, 0);
	}
 
}
