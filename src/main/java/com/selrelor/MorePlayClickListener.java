package com.selrelor;

import android.content.Intent;
import android.view.View;

final class MorePlayClickListener implements View.OnClickListener {
	private Event event;

	MorePlayClickListener(Event event) {
		this.event = event;
	}

	@Override
	public final void onClick(View v) {
		// Opens MorePlay with no extras; event is the launching activity.
		event.startActivity(new Intent(event, MorePlay.class));
	}
}
