/*
 * Click listener that closes the Search activity.
 */
package com.selrelor;

import android.view.View;

final class SearchCloseListener implements View.OnClickListener {
	private Search search;

	SearchCloseListener(Search search) {
		this.search = search;
	}

	public final void onClick(View v) {
		search.finish();
	}
}
