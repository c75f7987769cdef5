package com.selrelor;

import android.view.View;

import com.selrovia.model.TagInfo;

final class PublishRetryClickListener implements View.OnClickListener {
	private final TagInfo item;
	private SearchDateAdapter adapter;

	PublishRetryClickListener(SearchDateAdapter adapter, TagInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {
		// Publishes an existing tag, sending its numeric id as a decimal string.
		new PublishTask(adapter.date, item.getName(), "" + item.getId()).execute();
	}
}
