/*
 * Negative-button handler of the delete-photo confirmation; it only cancels the dialog and never
 * uses the listener it holds.
 */
package com.selrelor;

import android.content.DialogInterface;

final class AlbumActionCancelListener implements DialogInterface.OnClickListener {
	private AlbumActionListener owner;

	AlbumActionCancelListener(final AlbumActionListener actionListener) {
		this.owner = actionListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		dialog.cancel();
	}

}
