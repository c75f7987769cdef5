package com.selrelor;

import android.view.View;
import android.widget.EditText;

final class PublishClickListener implements View.OnClickListener {
	private final EditText input;
	private NewDate date;

	PublishClickListener(NewDate date, EditText input) {
		this.date = date;
		this.input = input;
	}

	public final void onClick(View v) {
		String tag = input.getText().toString();
		// Names shorter than two characters are refused before any request; the empty tag id marks
		// a new tag.
		if (tag.length() < 2) {
			NewDate.showDialog(date, "约会内容不能为空");
		} else {
			new PublishTask(date, tag, "").execute();
		}
	}
}
