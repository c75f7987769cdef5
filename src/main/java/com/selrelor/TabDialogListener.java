package com.selrelor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class TabDialogListener implements DialogInterface.OnClickListener {

	TabDialogListener(SelrelorTabActivity activity, int which) {
		this.which = which;
		this.activity = activity;
	}
	
	private SelrelorTabActivity activity;
	private final int which;
	
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if (this.which == 1) {
	    	Uri uri = Uri.parse(Appdata.getInstance().getUpdateUrl());
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(i);
		}
		if (this.which == 2)
			SelrelorTabActivity.createShortcut(this.activity);
		if (this.which == 3) {
			activity.finish();
		}
	}

	
}
