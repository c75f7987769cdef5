package com.selrovia.model;

import java.net.URL;

/**
 * AdvItem - 首页广告：type 1 打开网址，2 约会标签，3 推荐用户（tag为用户id）.
 */
public final class AdvItem {
	private final int id;
	private final int type;
	private final URL imageUrl;
	private final String tag;
	private final String content;
	private UserAdvertisement advertisement;

	public AdvItem(int id, int type, URL imageUrl, String tag, String content) {
		this.id = id;
		this.type = type;
		this.imageUrl = imageUrl;
		this.tag = tag;
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	/**
	 * Both getters return tag; its meaning depends on type, e.g. a user id for type 3.
	 */
	public String getTargetId() {
		return tag;
	}

	public String getTitle() {
		return tag;
	}

	public String getContent() {
		return content;
	}

	public URL getImageUrl() {
		return imageUrl;
	}

	/**
	 * Null until setAdvertisement is called.
	 */
	public Object getValue() {
		return advertisement;
	}

	public void setAdvertisement(UserAdvertisement advertisement) {
		this.advertisement = advertisement;
	}
}
