/*
 * Cancels the given AsyncTask, interrupting its worker thread, when the dialog it listens to is
 * cancelled, unless the task has already finished.
 */
package com.selrovia.core;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * DialogCancelListener - 对话框取消监听器.
 *
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

	/**
	 * 创建对话框取消监听器.
	 * 
	 * @param task 异步任务，将取消该任务
	 */
	DialogCancelListener(final AsyncTask task) {
		this.task = task;
	}
	private final AsyncTask task;

	/**
	 * 取消异步任务.
	 * 
	 * @param dialog 将被取消的对话框
	 */
	@Override
	public void onCancel(final DialogInterface dialog) {
		if (task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}
}
