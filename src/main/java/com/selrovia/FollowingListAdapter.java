/*
 * Pages through the followee list through the "api/get_followee" endpoint and passes the shared
 * counts array along. After each page it sets the followee label to the page total and the
 * follower label to counts[0], the mirror of the fans adapter.
 */
package com.selrovia;

import android.content.Context;

import com.selrovia.core.ApiClient;
import com.selrovia.model.PageResult;
import com.selrelor.error.ApiException;

final class FollowingListAdapter extends FriendsListAdapter {
	private FriendsActivity activity;
	public FollowingListAdapter(FriendsActivity activity,Context context){
		super(activity,context);
		this.activity=activity;
	}
	@Override
	public PageResult loadPage(int offset, int count) throws ApiException {
		return ApiClient.getPagedResultByIds("api/get_followee", offset, count, counts);
	}
	@Override
	public void onPageLoaded(int pageIndex) {
		super.onPageLoaded(pageIndex);
		activity.followeeText.setText("  关注："+"   "+getTotalCount());
		activity.followerText.setText("  粉丝："+"   "+counts[0]);
	}
}
