package com.selrovia;

import android.widget.ImageView;
import android.widget.TextView;

final class ConversationItemHolder {
	TextView date;
	TextView name;
	ImageView icon;
	private ItemAdapter parent;
	ConversationItemHolder(ItemAdapter container){
		parent=container;
	}
}
