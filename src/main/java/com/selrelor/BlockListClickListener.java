/*
 * On click, opens the shared user list screen titled as a block list, with a short subtitle, and
 * loads its entries from the block-list API path.
 */
package com.selrelor;

import android.view.View;

import com.selrovia.UserListActivity;

final class BlockListClickListener implements View.OnClickListener {
	private Setting setting;

	BlockListClickListener(Setting setting) {
		this.setting = setting;
	}

	public final void onClick(View v) {
		String title = "阻止列表";
		String content = "你可以避免这些人的打扰";
		UserListActivity.start(setting, title, content, "api/get_blocks");
	}
}
