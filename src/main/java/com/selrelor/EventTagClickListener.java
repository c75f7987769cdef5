/*
 * Opens GuysActivity for the fourth hot tag of Event, passing its name and id and turning off
 * nearby mode.
 */
package com.selrelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrovia.model.TagEntry;

final class EventTagClickListener implements View.OnClickListener {
	private Event event;

	EventTagClickListener(final Event event) {
		this.event = event;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(event,
				GuysActivity.class);
		Bundle bundle = new Bundle();
		// Index 3 is fixed, so the event list must already hold at least four tags when this is
		// clicked.
		bundle.putString("tag", ((TagEntry) this.event.eventList
				.getTags().get(3)).getName());
		bundle.putString(
				"tagid",
				String.valueOf(((TagEntry) this.event.eventList
						.getTags().get(3)).getId()));
		bundle.putBoolean("isnearby", false);
		intent.putExtras(bundle);
		this.event.startActivity(intent);
	}
}
