package com.selrovia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * UserList - 附近用户：已载入的用户和其余候选用户的id.
 */
public final class UserList {
	private final List<User> users;
	private final List<Integer> pendingIds = new ArrayList<Integer>();
	private final boolean hot;

	public UserList(List<Integer> ids, List<User> users, boolean hot) {
		this.users = users;
		this.hot = hot;
		// When ids is null, pendingIds stays empty and the total equals the number of users.
		if (ids != null) {
			// Ids of users already loaded are removed, e.g. ids [5, 7, 9] with user 7 loaded leave
			// pending [5, 9] and a total of 3.
			pendingIds.addAll(ids);
			// Integer.valueOf makes remove match by value; remove(int) would remove by position
			// instead.
			for (User user : users)
				pendingIds.remove(Integer.valueOf(user.getId()));
		}
	}

	public List getUsers() {
		return users;
	}

	/** 候选用户总数（已载入的与未载入的） */
	public int getTotal() {
		return users.size() + pendingIds.size();
	}

	/** 未载入的用户id */
	public List<Integer> getPendingIds() {
		return pendingIds;
	}

	/** 没有匹配的人, 服务器给的是热门用户 (isHot) */
	public boolean hasNoMatch() {
		return hot;
	}

	/**
	 * The added users are dropped from the pending ids, so getTotal stays the same when the batch
	 * was pending.
	 */
	public void append(UserList more) {
		for (User user : more.users) {
			users.add(user);
			pendingIds.remove(Integer.valueOf(user.getId()));
		}
	}
}
