package com.selrovia.model;

import java.net.URL;
import java.util.Date;

/**
 * Photo - 相册照片.
 */
public final class Photo {
	/**
	 * All fields are final, so a Photo never changes after construction.
	 */
	private final int id;
	private final URL url;
	private final Date created;
	private final String desc;

	public Photo(int id, URL url, Date created, String desc) {
		this.id = id;
		this.url = url;
		this.created = created;
		this.desc = desc;
	}

	public int getId() {
		return id;
	}

	public URL getUrl() {
		return url;
	}
}
