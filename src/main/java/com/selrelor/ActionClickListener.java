/*
 * Click handler for an item of HomeAdvAdapter that picks one of three navigations by the action
 * code given at construction. Code 1 opens tagId as a URI with the system VIEW action, code 2
 * opens GuysActivity filtered by the tag, and code 3 opens a user's profile; any other code does
 * nothing. All navigation starts from the adapter's activity.
 */
package com.selrelor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selrovia.core.SessionManager;
import com.selrovia.model.UserAdvertisement;

final class ActionClickListener implements View.OnClickListener {
	private final int action;

	/**
	 * Only read for action 3, where it must be a UserAdvertisement.
	 */
	private final Object item;

	private HomeAdvAdapter owner;
	private final String tag;
	private final String tagId;

	ActionClickListener(final HomeAdvAdapter adapter, final int action, final Object item,
			final String tag, final String tagId) {
		this.owner = adapter;
		this.action = action;
		this.item = item;
		this.tag = tag;
		this.tagId = tagId;
	}

	@Override
	public final void onClick(View view) {
		Intent intent;
		// Each case returns or breaks after starting at most one activity, so a click never starts
		// more than one.
		switch (this.action) {
		default:
			return;
		case 1:
			Uri uri = Uri.parse(this.tagId);
			intent = new Intent("android.intent.action.VIEW", uri);
			this.owner.activity.startActivity(intent);
			return;
		case 2:
			intent = new Intent(this.owner.activity,
					GuysActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", this.tag);
			bundle.putString("tagid", this.tagId);
			intent.putExtras(bundle);
			this.owner.activity.startActivity(intent);
			return;
		case 3:
			// A null item or one of another type leaves the click with no effect.
			if ((this.item == null) || (!(this.item instanceof UserAdvertisement)))
				break;
			UserAdvertisement user = (UserAdvertisement) this.item;
			// -1 means no current user id, so it never matches; only a matching id sends the user
			// to their own PersonActivity.
			if ((this.owner.activity.currentUserId != -1)
					&& (this.owner.activity.currentUserId == user
							.getUid())) {
				Intent personIntent = new Intent();
				personIntent.setClass(this.owner.activity,
						PersonActivity.class);
				this.owner.activity.startActivity(personIntent);
			} else {
				// Every field the profile screen needs is copied into the extras, since the
				// UserAdvertisement itself is not passed along.
				Bundle userBundle = new Bundle();
				Intent circleIntent = new Intent(this.owner.activity,
						CircleViewFlowActivity.class);
				userBundle.putInt("myuid", this.owner.activity.currentUserId);
				userBundle.putInt("uid", user.getUid());
				userBundle.putString("userName",
						user.getUserName());
				userBundle.putBoolean("isOnline",
						user.isOnline());
				userBundle.putBoolean("isGirl",
						user.isGirl());
				userBundle.putLong("time",
						user.getTime().getTime());
				userBundle.putDouble("distance",
						user.getDistance());
				userBundle.putString("event",
						user.getEvent());
				userBundle.putString("birthday",
						user.getBirthday());
				userBundle.putString("userFace",
						user.getUserFace());
				userBundle.putString("userId", SessionManager.getInstance()
						.getCurrentUserIdString());

				userBundle.putDouble("userlat",
						user.getLatitude());
				userBundle.putDouble("userlng",
						user.getLongitude());
				circleIntent.putExtras(userBundle);
				this.owner.activity.startActivity(circleIntent);
			}
		}
	}
}
