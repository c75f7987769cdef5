/*
 * Holds the up-to-three entries of one grid row; addEntity appends an entry and returns the row so
 * calls can chain.
 */
package com.selrelor;

import com.selrovia.model.UserAdvertisement;

import java.util.ArrayList;

final class GuysRow {
	private GuysAdapter adapter;
	ArrayList items;
	private int row;

	public GuysRow(GuysAdapter adapter, int row) {
		this.adapter = adapter;
		this.items = new ArrayList();
		this.row = row;
	}

	final GuysRow addEntity(UserAdvertisement entity) {
		this.items.add(entity);
		return this;
	}
}
