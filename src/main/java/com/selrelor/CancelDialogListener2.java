package com.selrelor;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
	private AlbumActionListener owner;

	CancelDialogListener2(final AlbumActionListener actionListener) {
		this.owner = actionListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		dialog.cancel();
	}

}
