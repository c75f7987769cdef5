package com.selrelor.widget;

import android.database.DataSetObserver;

/** 适配器数据变化时重显当前页 */
final class FlowObserver extends DataSetObserver {
	private final ViewFlow flow;

	FlowObserver(final ViewFlow flow) {
		this.flow = flow;
	}

	@Override
	public void onChanged() {
		// Falls back to page 0 when the current page no longer exists.
		flow.showPage(flow.current < flow.adapter.getCount() ? flow.current : 0);
	}
}
