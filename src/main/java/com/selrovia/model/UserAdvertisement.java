package com.selrovia.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * UserAdvertisement - 附近列表和首页推荐中展示的用户.
 */
public final class UserAdvertisement {
	private final User user;

	public UserAdvertisement(User user) {
		this.user = user;
	}

	public int getUid() {
		return user.getId();
	}

	public String getUserName() {
		return user.getScreenName();
	}

	public boolean isOnline() {
		return user.isOnline();
	}

	public boolean isGirl() {
		// Any gender other than "1", including null, counts as a girl.
		return !"1".equals(user.getGender());
	}

	/** 徽章为"1"的用户显示星标 */
	public boolean isSpecial() {
		return "1".equals(user.getBadge());
	}

	/** 最近登录（或活跃、注册）时间 */
	public Date getTime() {
		// Fallback order: last login, then last living, then creation date; null only if all three
		// are null.
		if (user.getLastLoginTime() != null)
			return user.getLastLoginTime();
		return user.getLastLiving() != null ? user.getLastLiving() : user.getCreatedAt();
	}

	public double getDistance() {
		return user.getDistance();
	}

	/** 用户的约会，以"--"分隔 */
	public String getEvent() {
		// For example, tags "A" and "B" give "A--B"; null or empty tags give "".
		StringBuilder text = new StringBuilder();
		List<TagInfo> tags = user.getTags();
		if (tags != null) {
			for (TagInfo tag : tags) {
				if (text.length() > 0)
					text.append("--");
				text.append(tag.getName());
			}
		}
		return text.toString();
	}

	public String getEventText() {
		return getEvent();
	}

	public String getDescription() {
		return user.getDescription();
	}

	public String getBirthday() {
		// A new formatter is made on each call; the output looks like 1990-05-03.
		return user.getBirthday() == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(user.getBirthday());
	}

	public String getUserFace() {
		return user.getAvatarUrl() == null ? null : user.getAvatarUrl().toString();
	}

	public String getIconUrl() {
		return getUserFace();
	}

	public double getLatitude() {
		return user.getLatitude();
	}

	public double getLongitude() {
		return user.getLongitude();
	}
}
