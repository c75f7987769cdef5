package com.selrelor;

import android.content.DialogInterface;
import android.view.View;

final class FilterChoiceListener implements DialogInterface.OnClickListener {
	private GuysActivity activity;
	
	FilterChoiceListener(GuysActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int item){
	    switch(item) {
	    case 0:
	    	activity.selectIndex=2;
	    	break;
	    case 1:
	    	activity.selectIndex=1;
	    	break;
	    case 2:
	    	activity.selectIndex=0;
	    	break;
	    }
		activity.loadableHolder.setVisibility(View.VISIBLE);
		activity.headerTitle.setVisibility(View.GONE);
		activity.page = 1;
		activity.updateButtonIcon(0);
		activity.onRefresh();
	    dialog.dismiss();
	}
}
