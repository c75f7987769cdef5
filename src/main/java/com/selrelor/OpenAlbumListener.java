package com.selrelor;

import android.content.Intent;
import android.view.View;

final class OpenAlbumListener implements View.OnClickListener {
	private PersonActivity activity;
	
	OpenAlbumListener(final PersonActivity act) {
		activity = act;
	}

    @Override
	public final void onClick(final View v) {
    	final Intent myIntent = new Intent();
        myIntent.setClass(activity, UserAlbum.class);
        // Request code 500 marks the album's result when it comes back to PersonActivity.
        activity.startActivityForResult(myIntent, 500);
	}
 
}
