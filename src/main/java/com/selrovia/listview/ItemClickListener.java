package com.selrovia.listview;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	private DataListView dataListView;

	ItemClickListener(DataListView dataListView) {
		this.dataListView = dataListView;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// A null item, or a list with no holder yet, is ignored.
		if (item != null && dataListView.dataHolder != null) dataListView.dataHolder.onItemClicked(item);
	}
}
