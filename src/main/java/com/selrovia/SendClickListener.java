/*
 * Sends the trimmed input text as a message; empty or whitespace-only input is ignored, and
 * nothing is sent.
 */
package com.selrovia;

import android.view.View;

final class SendClickListener implements View.OnClickListener{
	private ConversationActivity activity;
	SendClickListener(ConversationActivity a){
		this.activity=a;
	}
	@Override
	public final void onClick(View v) {
		String s=activity.inputEdit.getText().toString().trim();
		if(s.length()>0)activity.sendMessage(0,s,0);
	}
}
