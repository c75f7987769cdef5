/*
 * On click, creates an active tag from the text in the activity's main edit field with an empty
 * label, then reloads the current user. Any API error is posted to the activity's handler with the
 * exception's string in obj.
 */
package com.selrelor;

import android.os.Message;
import android.view.View;

import com.selrovia.core.CoreManager;
import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;

final class FabuSendListener implements View.OnClickListener {
	private FabuActivity activity;

	FabuSendListener(FabuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String tagText = activity.mainWantEditText.getText().toString();
		try {
			ServiceClient.createActiveTag(tagText, "");
			// Skipped when tag creation throws.
			CoreManager.reloadCurrentUser();
		} catch (ApiException e) {
			Message msg = new Message();
			msg.obj = e.toString();
			activity.handler.sendMessage(msg);
		}
	}
}
