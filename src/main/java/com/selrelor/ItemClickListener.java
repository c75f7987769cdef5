package com.selrelor;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	private Reg3 activity;

	ItemClickListener(Reg3 reg3) {
		this.activity = reg3;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes activity.items directly, so items must follow the list's order; each
		// item is a map with a "viewspot" key.
		Reg3.showToast(activity, ((HashMap<String, String>) activity.items.get(position)).get("viewspot"));
	}
}
