/*
 * On click, shows a confirm dialog warning that after logging out the user gets no messages and
 * cannot be found by others; the confirm button goes to LogoutDialogListener and the cancel button
 * to CancelDialogListener.
 */
package com.selrelor;

import android.app.AlertDialog;
import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	final Setting setting;

	ExitClickListener(Setting setting) {
		this.setting = setting;
	}

	public final void onClick(View v) {
		new AlertDialog.Builder(setting)
		.setTitle("提示")
		.setMessage("退出后将无法收到别人的消息，别人也无法找到你，确定要退出吗？")
		.setPositiveButton("确定", new LogoutDialogListener(this))
		.setNegativeButton("取消", new CancelDialogListener(this)).show();

	}
}
