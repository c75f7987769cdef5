package com.selrelor;

import android.view.View;

final class IncrementClickListener implements View.OnClickListener {
	private NewDate date;

	IncrementClickListener(NewDate date) {
		this.date = date;
	}

	public final void onClick(View v) {
		// The page number is raised before loadData, so the load asks for the next page.
		date.pageIndex++;
		date.loadData();
	}
}
