package com.selrelor.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 发布约会的类别按钮：文字为约会名称，android:tag 为其标签id（空为新标签）
 */
public final class ActiveCreateButton extends Button {

	public ActiveCreateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final String getLabel() {
		// With no tag set this returns an empty string, which marks a new tag.
		return getTag() == null ? "" : getTag().toString();
	}
}
