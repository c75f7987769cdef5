package com.selrovia.listview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.selrovia.model.PageResult;
import com.selrelor.error.ApiException;

/** 分页列表的数据：后台加载一页，界面线程合并到 adapter */
public abstract class DataHolder {
	/**
	 * One adapter per holder, created in the constructor and never replaced.
	 */
	public final ItemAdapter adapter;
	DataListView dataListView;
	protected PageResult pageResult;
	private int totalCount;
	final Context context;
	final boolean paged;
	/**
	 * Bound to the main looper, so work posted here runs on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());

	public DataHolder(Context context, boolean paged) {
		this.context = context;
		this.paged = paged;
		this.adapter = new ItemAdapter(this);
	}

	public abstract View createView();

	public abstract PageResult loadPage(int offset, int count) throws ApiException;

	public abstract void bindView(View view, Object item);

	public abstract void onItemClicked(Object item);

	public void onPageLoaded(int pageIndex) {
	}

	public void loadMoreIfIdle() {
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * Runs on the UI thread via PageLoader; clearing loading first lets the next page be
	 * requested.
	 */
	final void onLoaded(int offset, int count, PageResult result, ApiException error) {
		adapter.loading = false;
		pageResult = result;
		if (result != null) {
			totalCount = result.getTotal();
			// Offset 0 means a refresh, so old items are replaced; any other offset appends.
			if (offset == 0) adapter.items.clear();
			adapter.items.addAll(result.getList());
			adapter.notifyDataSetChanged();
		} else if (dataListView != null) {
			// On failure, the list is left unchanged and the error text goes to the pull-down
			// view, if one is attached.
			dataListView.pullDownView.finishRefresh(error.toString());
		}
		// Zero-based page number, e.g. offset 40 with count 20 gives page 2.
		onPageLoaded(offset / count);
	}
}
