package com.selrovia;

import android.content.Context;
import android.view.View;

import com.selrovia.core.ApiClient;
import com.selrovia.model.PageResult;
import com.selrovia.model.User;
import com.selrelor.R;
import com.selrelor.error.ApiException;

/** UserListActivity 的分页用户列表 */
final class PagedUserAdapter extends com.selrovia.listview.DataHolder {
	private UserListActivity activity;

	PagedUserAdapter(UserListActivity activity, Context context) {
		super(context, true);
		this.activity = activity;
	}

	@Override
	public View createView() {
		View view = activity.getLayoutInflater().inflate(R.layout.juju_user_item, null);
		view.setTag(new UserViewHolder(view));
		return view;
	}

	@Override
	public PageResult loadPage(int offset, int count) throws ApiException {
		// The same adapter serves any list; activity.apiPath picks the endpoint.
		return ApiClient.getPagedResult(activity.apiPath, offset, count);
	}

	@Override
	public void onPageLoaded(int pageIndex) {
		// The list is told loading is done only after the base class handles the page.
		super.onPageLoaded(pageIndex);
		activity.listView.onLoadComplete();
	}

	@Override
	public void bindView(View view, Object item) {
		((UserViewHolder) view.getTag()).bind((User) item);
	}

	@Override
	public void onItemClicked(Object item) {
		Navigator.openUser(activity, (User) item);
	}

	@Override
	public void loadMoreIfIdle() {
		// pageResult is null before the first load. The footer appears only while more pages
		// remain.
		if (pageResult != null && !pageResult.isLastPage()) activity.listView.showLoadMore();
	}
}
