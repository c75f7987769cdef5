package com.selrovia.model;

/**
 * FollowStatus - 关注关系，服务器代码 0..3 依次对应.
 */
public enum FollowStatus {
	/**
	 * Order matters: the ordinal equals the server code, so do not reorder or insert values.
	 */
	NONE("没有关注"), FOLLOWED_BY("他关注了你"), FOLLOWING("你关注了他"), MUTUAL("互相关注");

	private final String label;

	FollowStatus(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
