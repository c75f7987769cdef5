/*
 * Applies the gender filter chosen in a list dialog to GuysActivity, resets paging to the first
 * page, shows the loading view and refreshes.
 */
package com.selrelor;

import android.content.DialogInterface;
import android.view.View;

final class FilterChoiceListener implements DialogInterface.OnClickListener {
	private GuysActivity activity;
	
	FilterChoiceListener(GuysActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int item){
	    // Items map in reverse order: item 0 sets genderIndex 2, item 2 sets 0; any other index
	    // leaves genderIndex as is but still refreshes.
	    switch(item) {
	    case 0:
	    	activity.genderIndex=2;
	    	break;
	    case 1:
	    	activity.genderIndex=1;
	    	break;
	    case 2:
	    	activity.genderIndex=0;
	    	break;
	    }
		activity.loadingMoreView.setVisibility(View.VISIBLE);
		activity.moreText.setVisibility(View.GONE);
		// Paging restarts so the refreshed results begin at page 1.
		activity.page = 1;
		activity.updateButtonText(0);
		activity.onRefresh();
	    dialog.dismiss();
	}
}
