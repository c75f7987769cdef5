package com.selrelor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * GuysEntityView - 附近网格的一格: 头像, 性别, 星标, 在线, 距离, 约会内容.
 */
public final class GuysEntityView extends LinearLayout {
	ImageView avatar;
	private TextView sexView;
	private TextView starView;
	private TextView onlineView;
	private TextView distanceView;
	private TextView eventView;

	public GuysEntityView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run after the child views exist; every setter below uses these fields and throws
	 * NullPointerException if called first.
	 */
	final void findViews() {
		avatar = (ImageView) findViewById(R.id.avatar);
		sexView = (TextView) findViewById(R.id.sex);
		starView = (TextView) findViewById(R.id.star);
		onlineView = (TextView) findViewById(R.id.online);
		distanceView = (TextView) findViewById(R.id.distance);
		eventView = (TextView) findViewById(R.id.event);
	}

	/**
	 * INVISIBLE rather than GONE keeps each field's space, so grid cells keep the same layout
	 * whether a field shows or not.
	 */
	final void setSex(final boolean isGirl, final boolean visible) {
		sexView.setText(isGirl ? "女" : "男");
		sexView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	final void setStarVisible(final boolean visible) {
		starView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	final void setOnline(final boolean online, final boolean visible) {
		// The online mark shows only when the user is online and the caller also allows it.
		onlineView.setVisibility(online && visible ? View.VISIBLE : View.INVISIBLE);
	}

	final void setDistanceText(final String text) {
		distanceView.setText(text);
	}

	final void setEventText(final String text) {
		eventView.setText(text);
	}
}
