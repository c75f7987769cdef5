package com.selrovia.core;

import android.content.DialogInterface;

/**
 * DialogDismissListener - 对话框确定按钮监听器.
 *
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
	/**
	 * 创建对话框确定按钮监听器.
	 * 
	 * @param task 所属的异步任务
	 */
	DialogDismissListener(final AsyncDialogTask task) {
		this.owner = task;
	}
	private AsyncDialogTask owner;

	/**
	 * 点击确定按钮,使对话框消失.
	 * 
	 * @param dialog 对话框
	 * @param which 按钮
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Only closes the error dialog. The task has already passed its result to onResult by this
		// point.
		dialog.dismiss();
	}
}
