/*
 * On item click, opens GuysActivity for the tapped entry, passing its tag text, its tag id and
 * isnearby set to false.
 */
package com.selrelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrovia.model.TagEntry;

import java.util.HashMap;

final class MorePlayItemClickListener implements AdapterView.OnItemClickListener {
	private MorePlay morePlay;

	MorePlayItemClickListener(MorePlay morePlay) {
		this.morePlay = morePlay;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// mapList and items are read at the same position, so both lists must keep the same order
		// and length.
		HashMap<String, String> itemMap = (HashMap<String, String>) morePlay.mapList
				.get(position);
		// Each map needs a "viewspot" entry, or toString throws NullPointerException.
		String tag = itemMap.get("viewspot").toString();
		String tagid = String.valueOf(((TagEntry) morePlay.items.get(position)).getId());

		Intent intent = new Intent(morePlay, GuysActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		bundle.putString("tagid", tagid);
		bundle.putBoolean("isnearby", false);
		intent.putExtras(bundle);
		morePlay.startActivity(intent);
	}
}
