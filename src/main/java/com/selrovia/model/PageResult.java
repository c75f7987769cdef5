package com.selrovia.model;

import java.util.List;

/**
 * PageResult - 分页结果（第index页，每页size条，共total条）.
 */
public final class PageResult {
	private final int total;
	private final int size;
	private final int index;
	private final List list;

	public PageResult(int total, int size, int index, List list) {
		this.total = total;
		this.size = size;
		this.index = index;
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public List getList() {
		return list;
	}

	public List getTags() {
		return list;
	}

	public List<TagEntry> getPages() {
		return list;
	}

	/**
	 * For example, index 2, size 20 and total 45 give 40 < 45, so not the last page; index 3 gives
	 * 60 >= 45.
	 */
	public boolean isLastPage() {
		return index * size >= total;
	}
}
