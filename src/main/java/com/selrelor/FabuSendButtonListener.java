/*
 * On click, creates an active tag from the button's text and label, then reloads the current user;
 * if the API call fails, the exception's string is posted to the activity's handler instead.
 */
package com.selrelor;

import android.os.Message;
import android.view.View;

import com.selrovia.core.CoreManager;
import com.selrelor.api.ServiceClient;
import com.selrelor.component.ActiveCreateButton;
import com.selrelor.error.ApiException;

final class FabuSendButtonListener implements View.OnClickListener {
	private final ActiveCreateButton button;
	private FabuActivity activity;
	
	FabuSendButtonListener(FabuActivity activity, ActiveCreateButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		String content = button.getText().toString();
		try {
			String label = button.getLabel();
			ServiceClient.createActiveTag(content, label);
			// Runs only after createActiveTag returns, so a failed create skips the reload.
			CoreManager.reloadCurrentUser();
		} catch (ApiException e) {
			// The error text travels in msg.obj and the what code is left at zero.
			Message msg = new Message();
			msg.obj = e.toString();
			activity.handler.sendMessage(msg);
		}
	}
}
