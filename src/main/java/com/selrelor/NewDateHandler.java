/*
 * Replaces NewDate's item list with a list carried in the message and resizes the list view to fit
 * the new rows.
 */
package com.selrelor;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.selrelor.util.CacheUtils;

import java.util.List;

final class NewDateHandler extends Handler {
	
	NewDateHandler(NewDate date) {
		this.date = date;
	}
	
	private NewDate date;
	

	@Override
	public void handleMessage(Message msg) {
		switch(msg.arg1) {
		
			// Only arg1 2 is handled, and obj must then be a List.
			case 2: {
				date.items.clear();
				date.items.addAll((List) msg.obj);
				date.adapter.notifyDataSetChanged();
				// The height is one row height times the row count, so 5 rows of 80 px give 400 px
				// and every row fits without the list scrolling.
				int height = CacheUtils.getListItemHeight(date.getApplicationContext())
					* date.adapter.getCount();
				ViewGroup.LayoutParams params = date.dateList.getLayoutParams();
		        params.height = height;
		        date.dateList.setLayoutParams(params);
			}
			break;
		
		}
	}
	
}
