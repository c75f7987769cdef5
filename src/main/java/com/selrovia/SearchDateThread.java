package com.selrovia;

import android.os.Message;
import android.util.Log;

import com.selrovia.core.ApiClient;
import com.selrovia.model.TagInfo;
import com.selrelor.error.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 取下一页约会标签 (maxid = 上一页最后一条), 交给 UI 线程加入列表 */
final class SearchDateThread extends Thread {
	private SearchDateActivity activity;

	SearchDateThread(SearchDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Up to 10 tags after maxId.
			List tags = ApiClient.getActives(activity.maxId, 10);
			ArrayList page = new ArrayList();
			for (int i = 0; i < tags.size(); i++) {
				TagInfo tag = (TagInfo) tags.get(i);
				HashMap map = new HashMap();
				// Values are Strings because SimpleAdapter binds them as text.
				map.put("icon", String.valueOf(tag.getImageUrl()));
				map.put("name", tag.getName());
				map.put("count", String.valueOf(tag.getCount()));
				page.add(map);
				// Ends at the last tag's id, the cursor for the next page.
				activity.maxId = tag.getId();
			}
			Message msg = activity.handler.obtainMessage();
			// arg1 2 is the code the handler checks for a loaded page.
			msg.arg1 = 2;
			msg.obj = page;
			activity.handler.sendMessage(msg);
		} catch (ApiException e) {
			// On failure nothing is posted and the list stays as it was.
			Log.e("SearchDateThread", e.toString());
		}
	}
}
