package com.selrovia.model;

/**
 * InviteStatus - 邀请（约会）关系，服务器代码 0..3 依次对应.
 */
public enum InviteStatus {
	/**
	 * Order matters: the ordinal equals the server code, so do not reorder or insert values.
	 */
	NONE("没有关注"), INVITED_BY("他邀请了你"), INVITING("你邀请了他"), MUTUAL("互相邀请");

	private final String label;

	InviteStatus(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
