package com.selrovia.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** DataHolder 的列表 adapter */
public final class ItemAdapter extends BaseAdapter implements Runnable {
	final List items = new ArrayList();
	boolean loading;
	private DataHolder holder;

	ItemAdapter(DataHolder holder) {
		this.holder = holder;
	}

	final void load(int offset, int count) {
		// Set before the thread starts, so getView does not request the same page twice.
		loading = true;
		new Thread(new PageLoader(holder, offset, count)).start();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : holder.createView();
		holder.bindView(view, items.get(position));
		// Only paged lists, only when idle, and only when the last row is bound; posted rather
		// than run during layout.
		if (holder.paged && !loading && position == items.size() - 1) holder.handler.post(this);
		return view;
	}

	/** 列表滚到最后一条之后 (不在布局中途改 footer) */
	public void run() {
		// Checked again because a load may have started between the post and this run.
		if (!loading) holder.loadMoreIfIdle();
	}
}
