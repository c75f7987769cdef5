/*
 * Applies loading results to GuysActivity's list and its controls on the UI thread, choosing the
 * work by msg.arg1 and ignoring any other value. With 0 it fills the list and scrolls to the top.
 * With 2, sent by GuysMoreThread, it refreshes the current adapter. With 1 it ends a pull refresh
 * and builds a new adapter. Each path reads activity.entries, which a worker thread writes before
 * it sends the message.
 */
package com.selrelor;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selrelor.util.CacheUtils;

final class GuysResultHandler extends Handler
{
	GuysResultHandler(GuysActivity activity) {
		this.activity = activity;
	}
	
	private GuysActivity activity;

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 0) {
			// hasNoMatch is checked only when a fetcher exists, and the toast does not stop the
			// list from being filled below.
			if (this.activity.fetcher != null && this.activity.fetcher.hasNoMatch()) {
				activity.showToast("没有找到匹配约会，看看下面有木有适合你的吧");
			}
			// When entries is null or empty, the adapter keeps its old items.
			if (this.activity.entries != null && this.activity.entries.size() > 0) {
				this.activity.listAdapter.setItems(this.activity.entries);
				this.activity.guysList.setAdapter(activity.listAdapter);
				this.activity.guysList.setSelection(0);
			}
			this.activity.loadingLayout.setVisibility(View.GONE);
			this.activity.moreButton.setVisibility(View.VISIBLE);
			this.activity.loadingMoreView.setVisibility(View.GONE);
			this.activity.moreText.setVisibility(View.VISIBLE);
			// A reload requested during loading starts here. The spinner is shown again and
			// onRefresh runs before the flag is cleared.
			if (this.activity.reloadRequested) {
				this.activity.loadingMoreView.setVisibility(View.VISIBLE);
				this.activity.moreText.setVisibility(View.GONE);
				this.activity.onRefresh();
				this.activity.clearReloadRequest();
			}
			// Example: a first load that returns no entries onto an adapter with no earlier items
			// gives a count of 0, so the pull-down list hides and the refresh button appears.
			if (this.activity.listAdapter.getCount() == 0)  {
				this.activity.pullDownView.setVisibility(View.GONE);
				this.activity.refreshButton.setVisibility(View.VISIBLE);
			} else {
				this.activity.pullDownView.setVisibility(View.VISIBLE);
				this.activity.refreshButton.setVisibility(View.GONE);
			}
		} else if (msg.arg1 == 2) {
			this.activity.loadingMoreView.setVisibility(View.GONE);
			this.activity.moreText.setVisibility(View.VISIBLE);
			if (this.activity.entries != null && this.activity.entries.size() > 0)
				this.activity.listAdapter.setItems(this.activity.entries);
			// This runs even when no new items were set, so the list redraws its current items.
			this.activity.listAdapter.notifyDataSetChanged();
		} else if (msg.arg1 == 1) {

			Appdata.getInstance().toggleLocation(true);
			if (this.activity.fetcher != null && this.activity.fetcher.hasNoMatch()) {
				activity.showToast("没有找到匹配约会，看看下面有木有适合你的吧");
			}
			this.activity.loadingLayout.setVisibility(View.GONE);
			// The time shown as the last refresh is Appdata's start time, formatted by CacheUtils.
			String lastRefresh = CacheUtils.formatTime(
	    			Appdata.getInstance().getStartTime());  
			this.activity.pullDownView.finishRefresh(lastRefresh);
			this.activity.loadingMoreView.setVisibility(View.GONE);
			this.activity.moreText.setVisibility(View.VISIBLE);
			if (this.activity.reloadRequested) {
				this.activity.onRefresh();
				this.activity.clearReloadRequest();
			}
			// A new GuysAdapter replaces the old one only when entries has rows. Otherwise the old
			// adapter stays, and the count check below uses it.
			if (this.activity.entries != null && this.activity.entries.size() > 0) {
				this.activity.listAdapter = new GuysAdapter(this.activity);
				this.activity.listAdapter.setItems(this.activity.entries);
				this.activity.guysList.setAdapter(activity.listAdapter);
				this.activity.listAdapter.notifyDataSetChanged();
			}
			if (this.activity.listAdapter.getCount() == 0)  {
				this.activity.pullDownView.setVisibility(View.GONE);
				this.activity.refreshButton.setVisibility(View.VISIBLE);
			} else {
				this.activity.pullDownView.setVisibility(View.VISIBLE);
				this.activity.refreshButton.setVisibility(View.GONE);
			}
		}
	}
}
