package com.elrora.report;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** "Update now" in the update dialog: opens the new version's download path. */
final class UpdateClickListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final String path;

	/**
	 * version is not kept; only path is used.
	 */
	UpdateClickListener(Context context, String path, String version) {
		this.context = context;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
		// NEW_TASK lets a non-activity context start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
