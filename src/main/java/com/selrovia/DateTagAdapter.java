package com.selrovia;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.selrelor.Appdata;
import com.selrelor.R;

import java.util.List;

/** juju_search_date_item: 图标, 名称, 人数 */
final class DateTagAdapter extends SimpleAdapter {
	DateTagAdapter(Context context, List items) {
		// Keys bind in order to the ids. Every value must be a String.
		super(context, items, R.layout.juju_search_date_item, new String[] { "icon", "name", "count" },
				new int[] { R.id.icon, R.id.name, R.id.count });
	}

	@Override
	public void setViewImage(ImageView view, String url) {
		// "icon" holds a URL, so it is loaded as an image with a default icon instead of a
		// resource id.
		Appdata.getInstance().displayImage(url, true, view, R.drawable.active_default_icon);
	}
}
