package com.selrovia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.selrovia.listview.DataListView;
import com.selrovia.service.ChatDatabase;
import com.selrovia.service.Conversation;
import com.selrelor.R;

/** 会话列表 (会话 tab) */
public final class ConversationListActivity extends Activity {
	DataListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.juju_data_list);
		listView = (DataListView) findViewById(R.id.data_list);
		listView.setDataHolder(new ConversationListAdapter(this, this));
		listView.getListView().setOnItemLongClickListener(new ConversationLongClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return, so changes made in a conversation show up.
		listView.onRefresh();
	}

	static void openConversation(ConversationListActivity activity, Conversation message) {
		ConversationActivity.start(activity, message.chatUserId, message.userName, message.userFace);
	}

	static void deleteConversation(ConversationListActivity activity, Conversation message) {
		// Removes every row for this chatUserId, then reloads the list.
		ChatDatabase.delete(activity.getContentResolver(), message.chatUserId);
		activity.listView.onRefresh();
	}
}
