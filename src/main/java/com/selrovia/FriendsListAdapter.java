/*
 * Shared base for the follower and followee lists. It inflates and binds user rows through
 * UserViewHolder and opens a user's profile on click. After each page it tells the list view that
 * loading finished, and it shows the load-more control while pages remain. Subclasses supply
 * loadPage and the header labels.
 */
package com.selrovia;

import android.content.Context;
import android.view.View;

import com.selrovia.model.User;
import com.selrelor.Appdata;
import com.selrelor.R;

abstract class FriendsListAdapter extends com.selrovia.listview.DataHolder {
	/**
	 * One-slot array shared with subclasses; each passes it to its API call and reads counts[0]
	 * for the opposite header label.
	 */
	int[] counts=new int[1];
	private FriendsActivity activity;
	public FriendsListAdapter(FriendsActivity activity,Context context){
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
	public void onPageLoaded(int pageIndex) {
		super.onPageLoaded(pageIndex);
		if(pageResult!=null)activity.listView.onLoadComplete();
		Appdata.getInstance().toggleLocation(true);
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
		if(pageResult!=null&&!pageResult.isLastPage())activity.listView.showLoadMore();
	}
}
