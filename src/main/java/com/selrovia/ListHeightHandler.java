/*
 * Handles result lists on the handler's thread. For arg1 2 it appends the list to the activity's
 * items, refreshes the adapter and resizes the list view to fit the rows. Other messages are
 * ignored.
 */
package com.selrovia;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.selrelor.util.CacheUtils;

import java.util.List;

final class ListHeightHandler extends Handler{
	private SearchDateActivity activity;
	ListHeightHandler(SearchDateActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.arg1){
			case 2:{
				activity.items.addAll((List) msg.obj);
				activity.adapter.notifyDataSetChanged();
				int listViewItemHeight=CacheUtils.getListItemHeight(activity.getApplicationContext());
				// Example: item height 100, 10 adapter rows and itemOffset 3 give 100*(10-3+1)=800
				// px; a negative total is clamped to 0.
				int totalHeight=listViewItemHeight*(activity.adapter.getCount()-activity.itemOffset+1);
				int height = totalHeight< 0 ? 0 : totalHeight;
				ViewGroup.LayoutParams Params=activity.listView.getLayoutParams();
				Params.height=height;
				activity.listView.setLayoutParams(Params);
				break;
			}
			default:break;
		}
	}
}
