/*
 * Backs the user search results list. Each page is fetched with the activity's current keyword,
 * and rows are inflated and bound through UserViewHolder. A tap opens that user's profile.
 */
package com.selrovia;

import android.content.Context;
import android.view.View;

import com.selrovia.core.ApiClient;
import com.selrovia.model.PageResult;
import com.selrovia.model.User;
import com.selrelor.R;
import com.selrelor.error.ApiException;

/** 用户列表适配器 */
final class UserListAdapter extends com.selrovia.listview.DataHolder {
		private SearchUserActivity activity;
		public UserListAdapter(SearchUserActivity activity,Context context){
			super(context,true);
			this.activity=activity;
		}
		@Override
		public View createView() {
			View view=activity.getLayoutInflater().inflate(R.layout.juju_user_item, null);
			UserViewHolder holder=new UserViewHolder(view);
			view.setTag(holder);
			return view;
		}

		@Override
		public PageResult loadPage(int offset, int count) throws ApiException {
			// The keyword is read at each page request, so later pages use whatever keyword the
			// activity holds at that moment.
			return ApiClient.searchUsers(activity.keyword, offset, count);
		}

		@Override
		public void onPageLoaded(int pageIndex) {
			super.onPageLoaded(pageIndex);
			activity.listView.onLoadComplete();
		}

		@Override
		public void bindView(View view, Object item) {
			User user=(User)item;
			UserViewHolder holder=(UserViewHolder)view.getTag();
			holder.bind(user);
		}

		@Override
		public void onItemClicked(Object item) {
			User user=(User)item;
			Navigator.openUser(activity,user);
		}
		@Override
		public void loadMoreIfIdle() {
			// The load-more control shows only after a page has loaded and only when that page is
			// not the last one.
			if(pageResult!=null&&!pageResult.isLastPage())activity.listView.showLoadMore();
		}

	}
