package com.selrovia.model;

/**
 * BlockStatus - 拉黑关系，服务器代码 0..3 依次对应.
 */
public enum BlockStatus {
	/**
	 * Order matters: the ordinal equals the server code, so do not reorder or insert values.
	 */
	NONE("没有拉黑"), BLOCKED_BY("他拉黑了你"), BLOCKING("你拉黑了他"), MUTUAL("互相拉黑");

	private final String label;

	BlockStatus(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
