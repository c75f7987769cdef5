package com.selrovia.model;

/**
 * RelationInfo - 当前用户与另一用户的关系.
 */
public final class RelationInfo {
	/**
	 * The constructor does not check its arguments, so any status may be null.
	 */
	private final FollowStatus follow;
	private final BlockStatus block;
	private final InviteStatus invite;
	private final int userId;

	public RelationInfo(FollowStatus follow, BlockStatus block, InviteStatus invite, int userId) {
		this.follow = follow;
		this.block = block;
		this.invite = invite;
		this.userId = userId;
	}

	public FollowStatus getFollowState() {
		return follow;
	}

	public BlockStatus getBlockState() {
		return block;
	}

	public InviteStatus getInviteState() {
		return invite;
	}
}
