package com.selrovia.listview;

import com.selrovia.model.PageResult;
import com.selrelor.error.ApiException;

/** 后台线程取一页，再回到界面线程交给 DataHolder */
final class PageLoader implements Runnable {
	private DataHolder holder;
	private int offset;
	private int count;
	private PageResult result;
	private ApiException error;
	private boolean done;

	PageLoader(DataHolder holder, int offset, int count) {
		this.holder = holder;
		this.offset = offset;
		this.count = count;
	}

	/**
	 * The same object runs twice: first on the worker thread, then, once done is set, on the UI
	 * thread via the handler.
	 */
	public final void run() {
		if (done) {
			holder.onLoaded(offset, count, result, error);
			return;
		}
		try {
			// Loads on the worker thread; an ApiException is stored for the UI-thread pass.
			result = holder.loadPage(offset, count);
		} catch (ApiException e) {
			error = e;
		}
		done = true;
		holder.handler.post(this);
	}
}
