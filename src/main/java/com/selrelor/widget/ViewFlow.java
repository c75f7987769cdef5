package com.selrelor.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * ViewFlow - 横向翻页: 一次显示适配器的一页, 左右滑动换页, 页码交给指示器.
 */
public final class ViewFlow extends FrameLayout {
	Adapter adapter;
	private CircleFlowIndicatorPoint indicator;
	int current;
	private float downX;
	private final DataSetObserver observer = new FlowObserver(this);

	public ViewFlow(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setAdapter(final Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// The old adapter is unregistered first, so only one adapter drives this view.
		adapter.registerDataSetObserver(observer);
		current = 0;
		showPage(0);
	}

	public void setFlowIndicator(final CircleFlowIndicatorPoint indicator) {
		this.indicator = indicator;
		showPage(current);
	}

	final void showPage(final int position) {
		final int count = adapter == null ? 0 : adapter.getCount();
		// Out-of-range positions are ignored and current is kept. Only an empty adapter clears the
		// page.
		if (count == 0 || position < 0 || position >= count) {
			if (count == 0) {
				removeAllViews();
			}
		} else {
			final View old = getChildCount() > 0 ? getChildAt(0) : null;
			// The existing child is offered for reuse and replaced only if the adapter returns a
			// different view.
			final View page = adapter.getView(position, old, this);
			if (page != old) {
				removeAllViews();
				addView(page);
			}
			current = position;
		}
		if (indicator != null) {
			indicator.setPage(current, count);
		}
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		final float dx = ev.getX() - downX;
		// A swipe wider than a fifth of the width, e.g. 100 px on 500, turns pages. The UP becomes
		// CANCEL, so children don't treat it as a click.
		if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 5) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(ev);
			// A leftward swipe (dx < 0) goes to the next page.
			showPage(dx < 0 ? current + 1 : current - 1);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
