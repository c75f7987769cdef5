package com.selrovia;

import com.selrovia.core.AsyncDialogTask;
import com.selrovia.model.User;
import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;

/** 取聊天对象的资料, 然后打开其资料页 */
final class PeerProfileTask extends AsyncDialogTask {
	private ConversationBarCallback loader;
	private ConversationActivity activity;

	PeerProfileTask(ConversationBarCallback loader, ConversationActivity activity, String progressMessage) {
		super(activity, progressMessage, null);
		this.loader = loader;
		this.activity = activity;
	}

	protected Object runTask() throws ApiException {
		// The part of jid before '@' must be a numeric user id, e.g. "123@host" gives 123.
		// Anything else throws NumberFormatException.
		return ServiceClient.getUser(Integer.parseInt(activity.jid.substring(0, activity.jid.indexOf('@'))));
	}

	protected void onResult(Object result) {
		if (result != null) {
			// Cached so the next tap opens the profile without fetching again.
			activity.user = (User) result;
			Navigator.openUser(activity, activity.user);
		}
	}
}
