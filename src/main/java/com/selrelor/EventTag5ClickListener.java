/*
 * Opens GuysActivity for the sixth tag in the Event screen's list, as a tag search rather than a
 * nearby one.
 */
package com.selrelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrovia.model.TagEntry;

final class EventTag5ClickListener implements View.OnClickListener
{
	
	EventTag5ClickListener(Event event) {
		this.event = event;
	}
	
	private Event event;

	@Override
	public void onClick(View v) {
		Intent i = new Intent(this.event, GuysActivity.class);
		Bundle b = new Bundle();
		// Index 5 is the sixth entry, so the list needs at least six tags or get throws
		// IndexOutOfBoundsException, and that entry must be a TagEntry for the cast.
		b.putString("tag", ((TagEntry) event.eventList.getTags().get(5)).getName());
		b.putString("tagid", "" + ((TagEntry) event.eventList.getTags().get(5)).getId());
		b.putBoolean("isnearby", false);
		i.putExtras(b);
		this.event.startActivity(i);
	}

}
