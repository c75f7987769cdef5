/*
 * Performs the action of one of SelrelorTabActivity's dialogs, chosen by the dialogId fixed at
 * construction. The button that was pressed is not checked.
 */
package com.selrelor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class TabDialogListener implements DialogInterface.OnClickListener {

	TabDialogListener(SelrelorTabActivity activity, int dialogId) {
		this.dialogId = dialogId;
		this.activity = activity;
	}
	
	private SelrelorTabActivity activity;
	private final int dialogId;
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Id 1 opens Appdata's update URL with ACTION_VIEW, 2 creates a shortcut and 3 finishes
		// the activity. Any other id does nothing.
		if (this.dialogId == 1) {
	    	Uri uri = Uri.parse(Appdata.getInstance().getUpdateUrl());
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(i);
		}
		if (this.dialogId == 2)
			SelrelorTabActivity.createShortcut(this.activity);
		if (this.dialogId == 3) {
			activity.finish();
		}
	}

	
}
