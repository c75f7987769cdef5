/*
 * Click handler for a row of GuysAdapter that opens the tapped user's profile. When the tapped uid
 * equals the current user id, and that id is not -1, it opens PersonActivity; otherwise it opens
 * CircleViewFlowActivity.
 */
package com.selrelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrovia.core.SessionManager;
import com.selrovia.model.UserAdvertisement;

final class UserClickListener implements View.OnClickListener {
	private GuysAdapter owner;
	private final UserAdvertisement user;

	UserClickListener(final GuysAdapter adapter, final UserAdvertisement user) {
		this.owner = adapter;
		this.user = user;
	}

	@Override
	public final void onClick(View view) {
		if ((this.owner.activity.currentUserId != -1)
				&& (this.owner.activity.currentUserId == this.user.getUid())) {
			Intent intent = new Intent();
			intent.setClass(this.owner.activity, PersonActivity.class);
			this.owner.activity.startActivity(intent);
		} else {
			// All profile fields, the viewer's uid and the session's user id string go in as
			// extras, since the UserAdvertisement itself is not passed along.
			Bundle bundle = new Bundle();
			Intent intent = new Intent(this.owner.activity,
					CircleViewFlowActivity.class);
			bundle.putInt("myuid", this.owner.activity.currentUserId);
			bundle.putInt("uid", this.user.getUid());
			bundle.putString("userName", this.user.getUserName());
			bundle.putBoolean("isOnline", this.user.isOnline());
			bundle.putBoolean("isGirl", this.user.isGirl());
			bundle.putLong("time", this.user.getTime().getTime());
			bundle.putDouble("distance", this.user.getDistance());
			bundle.putString("event", this.user.getEvent());
			bundle.putString("birthday", this.user.getBirthday());
			bundle.putString("userFace", this.user.getUserFace());
			bundle.putString("userId", SessionManager.getInstance().getCurrentUserIdString());
			bundle.putDouble("userlat", this.user.getLatitude());
			bundle.putDouble("userlng", this.user.getLongitude());
			intent.putExtras(bundle);
			this.owner.activity.startActivity(intent);
		}
	}
}
