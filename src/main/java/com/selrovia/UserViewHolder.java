package com.selrovia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovia.model.User;
import com.selrelor.Appdata;
import com.selrelor.R;

import java.net.URL;

/** juju_user_item: 头像, 昵称, 签名 */
final class UserViewHolder {
	private ImageView icon;
	private TextView name;
	private TextView info;

	UserViewHolder(View view) {
		icon = (ImageView) view.findViewById(R.id.icon);
		name = (TextView) view.findViewById(R.id.name);
		info = (TextView) view.findViewById(R.id.info);
	}

	void bind(User user) {
		URL avatar = user.getAvatarUrl();
		// A missing avatar URL is passed as null; R.drawable.avatar goes along as the fallback
		// image.
		Appdata.getInstance().displayImage(avatar == null ? null : avatar.toString(), true, icon, R.drawable.avatar);
		name.setText(user.getScreenName());
		info.setText(user.getSignature());
	}
}
