package com.selrovia;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/** 长按会话: 删除 / 打开 */
final class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {
	final ConversationListActivity activity;

	ConversationLongClickListener(ConversationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		// Item order must match the indices ConversationActionListener handles.
		builder.setItems(new String[] { "删除会话", "打开会话" }, new ConversationActionListener(this, parent.getItemAtPosition(position)));
		builder.setNegativeButton("取消", new CancelDialogListener(this));
		builder.create().show();
		// Returning true consumes the long click, so the item click does not fire as well.
		return true;
	}
}
