package com.selrelor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

final class TagSearchClickListener implements View.OnClickListener {
	private final EditText input;
	private Event event;

	TagSearchClickListener(Event event, EditText input) {
		this.event = event;
		this.input = input;
	}

	public final void onClick(View v) {
		String tag = input.getText().toString();
		// Fewer than two characters shows a notice that cannot be cancelled, and no search starts.
		if (tag.length() < 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(event);
			builder.setTitle("提示");
			builder.setMessage("约会内容不能为空");
			builder.setPositiveButton("确定", null);
			builder.setCancelable(false);
			builder.show();
		} else {
			// A free-text search sends only the name; unlike TagClickListener, no tagid extra is
			// set.
			Intent intent = new Intent(event, GuysActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", tag);
			bundle.putBoolean("isnearby", false);
			intent.putExtras(bundle);
			event.startActivity(intent);
		}
	}
}
