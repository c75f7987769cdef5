package com.selrelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

// 点击自己的约会: 查看有同样约会的人
final class ViewSpotItemClickListener implements AdapterView.OnItemClickListener {
	private PersonActivity activity;

	ViewSpotItemClickListener(final PersonActivity act) {
		activity = act;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		// viewspot and tagid must be stored as strings; any other type throws ClassCastException
		// in the casts below.
		HashMap item = (HashMap) activity.items.get(position);
		Intent intent = new Intent(activity, GuysActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", (String) item.get("viewspot"));
		bundle.putString("tagid", (String) item.get("tagid"));
		// No isnearby extra is set, unlike TagClickListener.
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
