/*
 * Opens GuysActivity for the tag at index 4 of the event's tag list, passing the tag's name, its
 * id as text, and isnearby set to false.
 */
package com.selrelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrovia.model.TagEntry;

final class EventGuysClickListener implements View.OnClickListener {
	private Event event;

	EventGuysClickListener(Event event) {
		this.event = event;
	}

	@Override
	public final void onClick(View paramView) {
		Intent intent = new Intent(this.event, GuysActivity.class);
		Bundle bundle = new Bundle();

		// The tag list must hold at least five entries for get(4) to succeed.
		bundle.putString("tag", ((TagEntry) this.event.eventList.getTags().get(4))
				.getName());

		// Appending "" turns the id into text, so an id of 12 is sent as "12".
		bundle.putString("tagid", ((TagEntry) this.event.eventList.getTags().get(4))
				.getId() + "");

		bundle.putBoolean("isnearby", false);
		intent.putExtras(bundle);
		this.event.startActivity(intent);
	}
}
