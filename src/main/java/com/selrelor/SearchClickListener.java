/*
 * On click, opens SearchUserActivity with the typed text under "keyword"; empty input shows a hint
 * dialog instead.
 */
package com.selrelor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrovia.SearchUserActivity;

final class SearchClickListener implements View.OnClickListener {
	private Search search;
	
	SearchClickListener(Search search) {
		this.search = search;
	}

	public final void onClick(View v) {
		String key = search.usernameEdit.getText().toString();
		// Any non-empty text passes, whitespace included.
		if (key.length() > 0) {
			// intent转跳到SearchUserActivity
			Intent intent = new Intent(search, SearchUserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("keyword", key);
			intent.putExtras(bundle);
			search.startActivity(intent);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(search);
			builder.setTitle("提示");
			builder.setMessage("你还没有输入要搜索的内容哦。");
			builder.setPositiveButton("确定", new SearchDismissListener(search));
			// The back key cannot close the hint; only its OK button, through
			// SearchDismissListener, does.
			builder.setCancelable(false);
			builder.show();
		}
	}
}
