package com.selrovia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.selrelor.R;

import java.util.ArrayList;

/** 搜索约会: 分页列出约会标签 (同 NewDate) */
public final class SearchDateActivity extends Activity {
	BaseAdapter adapter;
	int itemOffset;
	ListView listView;
	/**
	 * Shared with the adapter; pages are appended to it.
	 */
	final ArrayList items = new ArrayList();
	/**
	 * Paging cursor: 0 for the first page, then the id of the last tag loaded.
	 */
	int maxId;
	ListHeightHandler handler;
	private Thread loadThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.juju_search_date);
		TopBar bar = (TopBar) findViewById(R.id.top_bar);
		bar.getLeftButton().setVisibility(View.VISIBLE);
		bar.getTitleView().setText("搜索约会");
		bar.setCallback(new BackCallback(this));
		listView = (ListView) findViewById(R.id.date_list);
		View footer = View.inflate(this, R.layout.list_footer, null);
		// The footer loads the next page.
		footer.setOnClickListener(new MoreDatesListener(this));
		listView.addFooterView(footer);
		adapter = new DateTagAdapter(this, items);
		listView.setAdapter(adapter);
		handler = new ListHeightHandler(this);
		// Loads the first page right away.
		loadData();
	}

	final void loadData() {
		if (loadThread == null || !loadThread.isAlive()) { // one page at a time, each from the maxId the one before left
			loadThread = new SearchDateThread(this);
			loadThread.start();
		}
	}
}
