/*
 * Screen for publishing a new date. It wires the top bar, a "load more" button and a send button
 * to listener classes given this activity, prepares an empty item list and a SearchDateAdapter,
 * and starts a FetchThread for the first page. NewDateHandler is created before that load, and
 * showDialog gives a non-cancelable prompt whose button goes to NewDateDialogListener. The back
 * key defers finishing through a one-shot 500 ms timer cancelled in onDestroy.
 */
package com.selrelor;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.selrovia.TopBar;
import com.selrovia.core.CoreManager;
import com.selrelor.api.ServiceClient;

import java.util.ArrayList;
import java.util.Timer;

public class NewDate extends BaseActivity {

	static void showDialog(NewDate activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new NewDateDialogListener(activity));
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = ServiceClient.getInstance();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_date2);

		TopBar bar = (TopBar) findViewById(R.id.top_bar);
		bar.getLeftButton().setVisibility(View.VISIBLE);
		bar.getRightButton().setVisibility(View.GONE);
		bar.getTitleView().setText("发布新约会");
		bar.setCallback(new FinishCallback(this));

		dateList = (ListView) findViewById(R.id.date_list);// 找到ListView
		Button btn = (Button) findViewById(R.id.load_more);
		btn.setOnClickListener(new IncrementClickListener(this));

		final EditText input = (EditText) this.findViewById(R.id.searchBox);
		ImageView sendBtn = (ImageView) findViewById(R.id.searchBtn);
		sendBtn.setOnClickListener(new PublishClickListener(this, input));

		// The handler, page index, core, item list and adapter are all set before loadData, so the
		// fetch thread finds them in place.
		listHandler = new NewDateHandler(this);
		pageIndex = 1;
		core = CoreManager.getInstance();

		items = new ArrayList();
		adapter = new SearchDateAdapter(this);
		dateList.setAdapter(adapter);
		loadData(); // 一开始要加载第一页
	}

	private ServiceClient apiClient;
	private int currentPage = 1;
	private String keyword = null;

	ListView dateList;
	SearchDateAdapter adapter;

	int pageIndex;
	CoreManager core;
	NewDateHandler listHandler;
	ArrayList items;
	private final int pageSize = 2;
	private final int maxCount = 17;
	private Timer finishTimer;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A further back press while the task is pending does nothing; the key is always
			// consumed.
			if (finishTimer == null) {
				finishTimer = new Timer();
				finishTimer.schedule(new NewDateFinishTask(this), 500);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (finishTimer != null)
			finishTimer.cancel();
	}

	/**
	 * Each call starts a separate FetchThread and returns at once.
	 */
	final void loadData() {
		FetchThread newThread = new FetchThread(this);
		newThread.start();

	}
}
