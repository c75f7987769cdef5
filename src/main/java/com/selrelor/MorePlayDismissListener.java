/*
 * Dialog button handler that dismisses its dialog; MorePlaySendListener uses it for its warning's
 * OK button.
 */
package com.selrelor;

import android.content.DialogInterface;

final class MorePlayDismissListener implements DialogInterface.OnClickListener {
	private MorePlay morePlay;

	MorePlayDismissListener(MorePlay morePlay) {
		this.morePlay = morePlay;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
