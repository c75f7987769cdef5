package com.selrovia;

import android.view.View;

/** 切换 关注 / 粉丝 列表 */
final class FriendsSwitchListener implements View.OnClickListener {
	private FriendsActivity activity;
	private FriendsListAdapter list;

	FriendsSwitchListener(FriendsActivity activity, FriendsListAdapter list) {
		this.activity = activity;
		this.list = list;
	}

	public final void onClick(View v) {
		// Shows this list, reusing its loaded data.
		activity.showList(list);
	}
}
