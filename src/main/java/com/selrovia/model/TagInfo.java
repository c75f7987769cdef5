package com.selrovia.model;

import java.net.URL;
import java.util.Date;
import java.util.List;

/**
 * TagInfo - 活动（约会标签）.
 */
public final class TagInfo {
	private final int id;
	private final String name;
	private final Date created;
	/**
	 * The three-argument constructor leaves typeId and count at 0, and imageUrl and users null.
	 */
	private int typeId;
	private URL imageUrl;
	private int count;
	private List<User> users;

	public TagInfo(int id, String name, Date created) {
		this.id = id;
		this.name = name;
		this.created = created;
	}

	public TagInfo(int id, String name, Date created, int typeId, URL imageUrl, int count, List<User> users) {
		this(id, name, created);
		this.typeId = typeId;
		this.imageUrl = imageUrl;
		this.count = count;
		this.users = users;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * getTime and getAddTime both return the creation date.
	 */
	public Date getTime() {
		return created;
	}

	public Date getAddTime() {
		return created;
	}

	public int getCount() {
		return count;
	}

	/**
	 * getIconUrl and getImageUrl return the same URL.
	 */
	public URL getIconUrl() {
		return imageUrl;
	}

	public URL getImageUrl() {
		return imageUrl;
	}

	public List<User> getUsers() {
		return users;
	}
}
