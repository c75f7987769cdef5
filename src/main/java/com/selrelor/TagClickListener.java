package com.selrelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrovia.model.TagEntry;

// 第index个热门标签：打开该标签的附近列表
final class TagClickListener implements View.OnClickListener {
	private Event event;
	private final int index;

	TagClickListener(Event event, int index) {
		this.event = event;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		// index must still be within the tag list at click time, or get throws.
		TagEntry tag = (TagEntry) event.eventList.getTags().get(index);
		Intent i = new Intent(event, GuysActivity.class);
		Bundle b = new Bundle();
		b.putString("tag", tag.getName());
		// The id is passed as a decimal string, and isnearby false selects the tag list rather
		// than the nearby one.
		b.putString("tagid", "" + tag.getId());
		b.putBoolean("isnearby", false);
		i.putExtras(b);
		event.startActivity(i);
	}
}
