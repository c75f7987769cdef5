package com.selrelor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * CircleFlowIndicatorPoint - ViewFlow 的页码圆点, 当前页为白色.
 */
public final class CircleFlowIndicatorPoint extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int current;
	private int count;

	public CircleFlowIndicatorPoint(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// 4dp in pixels.
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	final void setPage(final int current, final int count) {
		// Width depends on count, so layout is redone only when count changes.
		if (count != this.count) {
			requestLayout();
		}
		this.current = current;
		this.count = count;
		invalidate();
	}

	@Override
	protected void onMeasure(final int widthSpec, final int heightSpec) {
		// Each dot takes 3 radii, i.e. one diameter plus one radius of gap.
		setMeasuredDimension(resolveSize((int) (radius * 3 * count) + getPaddingLeft() + getPaddingRight(), widthSpec),
				resolveSize((int) (radius * 2) + getPaddingTop() + getPaddingBottom(), heightSpec));
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final float step = radius * 3;
		// Centres the row of count dots, which spans step*count - radius. E.g. radius 4, count 3,
		// width 100: first centre at 38.
		float x = (getWidth() - step * count + radius) / 2 + radius;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x, getHeight() / 2f, radius, paint);
			x += step;
		}
	}
}
