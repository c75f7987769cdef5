/*
 * Runs a subclass's runTask on a background thread while an optional cancelable progress dialog is
 * shown. Back on the UI thread it either shows the failure's message in an alert or shows a short
 * success toast, then hands the result to onResult. Any exception from runTask is kept in error
 * rather than thrown, so subclasses read error in onResult to tell a failure from a null result.
 * Cancelling the progress dialog cancels the task through DialogCancelListener, which skips this
 * post-execution step.
 */
package com.selrovia.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.selrelor.error.ApiException;

/**
 * AsyncDialogTask - 显示对话框的异步任务
 *
 */
public abstract class AsyncDialogTask extends AsyncTask {

	/**
	 * 对话框与异步任务.
	 * 
	 * @param context 上下文
	 * @param showProgressWith 进展消息
	 * @param showToastWith 成功消息
	 */
	public AsyncDialogTask(final Context context, final String showProgressWith, final String showToastWith) {
		error = null;
		this.progressDialog = null;
		this.context = context;
		progressMessage = showProgressWith;
		toastMessage = showToastWith;
	}
	private ProgressDialog progressDialog;
	private String progressMessage;
	private String toastMessage;
	private Context context;

	/**
	 * 错误，供子类调用.
	 */
	protected Exception error = null;

	/**
	 * 在后台线程运行.
	 * 
	 * @return 任务结果
	 * @throws ApiException 如果任务运行失败
	 */
	protected abstract Object runTask() throws ApiException;

	/**
	 * 提供任务结果.
	 * 
	 * @param result 任务结果
	 */
	protected void onResult(final Object result) {
	}

	/**
	 * 在后台线程运行任务.
	 * 
	 * @param args 参数
	 * @return 任务结果
	 */
	@Override
	protected Object doInBackground(final Object... args) {
		Object result = null;
		error = null;
		try {
			result = runTask();
		} catch (Exception ex) {
			ex.printStackTrace();
			error = ex;
		}
		return result;
	}

	/**
	 * 提供任务结果.
	 * 
	 * @param result 任务结果
	 */
	@Override
	protected void onPostExecute(final Object result) {
		super.onPostExecute(result);
		// A cancelled task gets no dialog dismissal, message or onResult call here.
		if (!isCancelled()) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (error != null) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(error.getMessage());
				builder.setPositiveButton("确认", new DialogDismissListener(this));
				builder.create().show();
			} else if (toastMessage != null) {
				Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
			}
			// Called even after a failure, with a null result.
			onResult(result);
		}
	}

	/**
	 * 显示进展消息.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (progressMessage != null) {
			final ProgressDialog dialog = new ProgressDialog(context);
			dialog.setMessage(progressMessage);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogCancelListener(this));
			dialog.show();
			progressDialog = dialog;
		}
	}
	
}
