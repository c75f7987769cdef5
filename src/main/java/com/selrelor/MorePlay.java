/*
 * Shows a list of named tag entries that grows in pages of five and is sized to its content.
 * onCreate shows a loading layout, creates the handler and starts a background load thread; the
 * "load more", search and row-click listeners receive this activity and work on its
 * package-visible fields, and updateList rebuilds the list from dataSource and pageCount. The back
 * key defers finishing via a one-shot 500 ms timer that onDestroy cancels.
 */
package com.selrelor;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.selrovia.TopBar;
import com.selrovia.model.TagEntry;
import com.selrovia.model.PageResult;
import com.selrelor.api.ServiceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class MorePlay extends BaseActivity {
	// Fills the list with at most five entries per page and sizes it to its content
	static void updateList(MorePlay play) {
		if (play.dataSource == null) // not loaded (yet)
			return;
		play.items = play.dataSource.getList();
		play.mapList = new ArrayList();
		// At most pageCount * 5 rows: with pageCount 2 and 12 items count is 10, with 7 items it
		// is 7.
		if (play.items.size() > play.pageCount * 5) {
			play.count = play.pageCount * 5;
		} else {
			play.count = play.items.size();
		}
		for (int i = 0; i < play.count; i++) {
			HashMap map = new HashMap();
			map.put("viewspot", ((TagEntry) play.items.get(i)).getName());
			play.mapList.add(map);
		}
		// A new adapter is built on every call, and each row map fills only the "viewspot" key.
		play.adapter = new SimpleAdapter(play.getApplicationContext(),
				play.mapList, R.layout.date_item, new String[] { "viewspot",
						"add" }, new int[] { R.id.date_name, R.id.del_btn });
		play.dateListView.setAdapter(play.adapter);
		int totalHeight = 0;
		// Each row is measured unconstrained, measure(0, 0), to get its natural height.
		for (int i = 0; i < play.adapter.getCount(); i++) {
			View listItem = play.adapter.getView(i, null, play.dateListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = play.dateListView.getLayoutParams();
		// Adds the divider height plus 9 pixels per row: three 60 px rows with a 1 px divider give
		// 180 + 3 * 10 = 210.
		params.height = totalHeight
				+ (play.dateListView.getDividerHeight() + 9)
				* play.adapter.getCount();
		play.dateListView.setLayoutParams(params);
		play.dateListView.setOnItemClickListener(new MorePlayItemClickListener(
				play));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = ServiceClient.getInstance();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_date);
		TopBar bar = (TopBar) findViewById(R.id.top_bar);
		bar.getLeftButton().setVisibility(View.VISIBLE);
		bar.getRightButton().setVisibility(View.GONE);
		bar.getTitleView().setText("更多约会");
		bar.setCallback(new MorePlayCallback(this));

		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		loadingLayout.setVisibility(View.VISIBLE);
		// Assigned before the load thread starts, so it already exists when that thread runs.
		tagsHandler = new MorePlayHandler(this);
		Thread loadThread = new MorePlayLoadThread(this);
		loadThread.start();
		dateListView = (ListView) findViewById(R.id.date_list);// 找到ListView

		Button btn = (Button) findViewById(R.id.load_more);
		btn.setOnClickListener(new MorePlayIncrementListener(this));

		final EditText input = (EditText) findViewById(R.id.searchBox);
		ImageView sendBtn = (ImageView) findViewById(R.id.searchBtn);
		sendBtn.setOnClickListener(new MorePlaySendListener(this, input));
	}

	protected void onDestroy() {
		super.onDestroy();
		if (finishTimer != null)
			finishTimer.cancel();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (finishTimer == null) {
				finishTimer = new Timer();
				finishTimer.schedule(new MorePlayFinishTask(this), 500);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	private ServiceClient apiClient;
	private int currentPage = 1;
	private String searchKeyword = null;
	ArrayList mapList = null;
	int count = 0;
	/**
	 * Starts at 1, so the first fill shows up to five rows.
	 */
	int pageCount = 1;
	/**
	 * Stays null until loaded; updateList returns early while it is null.
	 */
	PageResult dataSource;
	SimpleAdapter adapter;
	ListView dateListView;
	List items;
	LinearLayout loadingLayout;
	Handler tagsHandler;
	private Timer finishTimer;

}
