package com.selrovia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.selrovia.listview.DataListView;
import com.selrelor.R;

/** 搜索用户的结果 (extra keyword) */
public final class SearchUserActivity extends Activity {
	String keyword;
	DataListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.juju_user_list);
		// Set before the adapter is created, because the adapter is given this activity.
		keyword = getIntent().getStringExtra("keyword");
		TopBar bar = (TopBar) findViewById(R.id.top_bar);
		bar.getLeftButton().setVisibility(View.VISIBLE);
		bar.getTitleView().setText("搜索结果");
		bar.setCallback(new BackCallback(this));
		listView = (DataListView) findViewById(R.id.data_list);
		listView.setDataHolder(new UserListAdapter(this, this));
		// Loads the first page of results immediately.
		listView.onRefresh();
	}
}
