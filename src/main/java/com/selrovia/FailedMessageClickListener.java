package com.selrovia;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.selrovia.service.MessageRecord;

/** 点击发送失败的消息: 询问是否重发 */
final class FailedMessageClickListener implements AdapterView.OnItemClickListener {
	final ConversationActivity activity;

	FailedMessageClickListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// The instanceof guards rows that are not messages. Only state 1 (failed) asks to resend.
		if (item instanceof MessageRecord && ((MessageRecord) item).state == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			builder.setMessage("消息发送失败，是否重新发送?");
			builder.setPositiveButton("重发", new ResendClickListener(this, (MessageRecord) item));
			builder.setNegativeButton("取消", new DismissDialogListener(this));
			builder.create().show();
		}
	}
}
