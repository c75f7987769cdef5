package com.selrovia.model;

/**
 * TagEntry - 热门约会标签.
 */
public final class TagEntry {
	/**
	 * All fields are final, so a TagEntry never changes after construction.
	 */
	private final int id;
	private final String typeId;
	private final String name;
	private final int descId;

	public TagEntry(int id, String typeId, String name, int descId) {
		this.id = id;
		this.typeId = typeId;
		this.name = name;
		this.descId = descId;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
