package com.selrovia;

import android.content.DialogInterface;

import com.selrovia.service.MessageRecord;

final class MapPointDialogListener implements android.content.DialogInterface.OnClickListener{
	private MapDialogHost host;
	private final MessageRecord info;
	MapPointDialogListener(MapDialogHost host,MessageRecord info){
		this.host=host;
		this.info=info;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		host.activity.sendMessage(info.type, info.content, info.id);
	}
}
