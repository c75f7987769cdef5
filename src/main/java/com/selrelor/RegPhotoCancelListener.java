/*
 * Cancels the photo choice dialog, which also fires any cancel listener the dialog has.
 */
package com.selrelor;

import android.content.DialogInterface;

final class RegPhotoCancelListener implements DialogInterface.OnClickListener {

	RegPhotoCancelListener(UpphotoCallback callback)
	{
		this.owner = callback;
	}
	
	private UpphotoCallback owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
