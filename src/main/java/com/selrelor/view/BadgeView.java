package com.selrelor.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** 角标: 把目标 View 包进一个 FrameLayout, 在其右上角显示文字 */
public final class BadgeView extends TextView {

	/**
	 * target must already have a parent. Its index and layout params are moved onto the new
	 * container, so the container takes its slot.
	 */
	public BadgeView(Context context, View target) {
		super(context);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xFFCC0000);
		background.setCornerRadius(20);
		setBackgroundDrawable(background);
		setTextColor(0xFFFFFFFF);
		setPadding(6, 0, 6, 0);
		// Hidden until show or toggle is called.
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, params);
		container.addView(target);
		// -2 is WRAP_CONTENT, pinned to the top-right of the target.
		container.addView(this, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void toggle() {
		setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
