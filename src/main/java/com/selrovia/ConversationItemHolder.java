/*
 * Holds the date, name and icon view references for one conversation list row, tied to its
 * adapter.
 */
package com.selrovia;

import android.widget.ImageView;
import android.widget.TextView;
import com.selrovia.listview.ItemAdapter;

final class ConversationItemHolder {
	TextView date;
	TextView name;
	ImageView icon;
	private ItemAdapter parent;
	ConversationItemHolder(ItemAdapter container){
		parent=container;
	}
}
