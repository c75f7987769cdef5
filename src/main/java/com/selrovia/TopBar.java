package com.selrovia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 标题栏: 左(返回)按钮 → callback.onFinish(), 标题, 右(操作)按钮 → callback.loadData() */
public final class TopBar extends LinearLayout implements View.OnClickListener {
	/**
	 * Left and right buttons start INVISIBLE, not GONE, so they keep their width and the title
	 * stays centred between them.
	 */
	private final Button leftButton;
	private final Button rightButton;
	private final TextView titleView;
	private LoadCallback callback;

	public TopBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		leftButton = new Button(context);
		leftButton.setText("返回");
		leftButton.setVisibility(View.INVISIBLE);
		leftButton.setOnClickListener(this);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		rightButton = new Button(context);
		rightButton.setVisibility(View.INVISIBLE);
		rightButton.setOnClickListener(this);
		addView(leftButton);
		// Zero width with weight 1 lets the title take all space left over by the two buttons.
		addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(rightButton);
	}

	public Button getLeftButton() {
		return leftButton;
	}

	public Button getRightButton() {
		return rightButton;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setCallback(final LoadCallback loadCallback) {
		callback = loadCallback;
	}

	@Override
	public void onClick(final View v) {
		// With no callback set, clicks on either button are ignored.
		if (callback == null) {
			return;
		}
		// Any view other than the left button, in practice the right button, triggers loadData.
		if (v == leftButton) {
			callback.onFinish();
		} else {
			callback.loadData();
		}
	}
}
