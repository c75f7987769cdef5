package com.selrovia;

import android.content.DialogInterface;

import com.selrovia.service.MessageRecord;

final class ResendClickListener implements android.content.DialogInterface.OnClickListener{
	private FailedMessageClickListener host;
	private final MessageRecord message;
	ResendClickListener(FailedMessageClickListener host,MessageRecord message){
		this.host=host;
		this.message=message;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Passing the id deletes the failed row; the same type and content are queued as a new
		// message.
		host.activity.sendMessage(message.type, message.content, message.id);
	}
}
