/*
 * Dialog button handler that dismisses its dialog; SearchClickListener uses it for its hint's OK
 * button.
 */
package com.selrelor;

import android.content.DialogInterface;

final class SearchDismissListener implements DialogInterface.OnClickListener {
	private Search search;
	
	SearchDismissListener(Search search) {
		this.search = search;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
