package com.selrovia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.selrovia.listview.DataListView;
import com.selrelor.R;

/** 好友: 关注 / 粉丝 两个列表 */
public final class FriendsActivity extends Activity {
	DataListView listView;
	TextView followeeText;
	TextView followerText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.juju_friends);
		listView = (DataListView) findViewById(R.id.data_list);
		followeeText = (TextView) findViewById(R.id.followee);
		followerText = (TextView) findViewById(R.id.follower);
		// Both lists are built once and reused, so switching keeps what was already loaded.
		FriendsListAdapter following = new FollowingListAdapter(this, this);
		followeeText.setOnClickListener(new FriendsSwitchListener(this, following));
		followerText.setOnClickListener(new FriendsSwitchListener(this, new FansListAdapter(this, this)));
		showList(following);
	}

	final void showList(FriendsListAdapter list) {
		listView.setDataHolder(list);
		// Refreshes only an empty list, i.e. when the list is shown for the first time.
		if (list.adapter.getCount() == 0) listView.onRefresh();
	}
}
