package com.selrelor;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;
import com.selrovia.core.ApiClient;
import com.selrovia.core.SessionManager;
import com.selrovia.listview.PullDownView;
import com.selrovia.listview.RefreshListener;
import com.selrovia.model.User;
import com.selrovia.model.UserAdvertisement;
import com.selrovia.model.UserList;

import java.util.ArrayList;
import java.util.List;

/**
 * GuysActivity - 附近朋友 (按位置), 或某个约会标签的人 (extras tag, tagid, isnearby); 三人一行.
 */
public class GuysActivity extends BaseActivity implements RefreshListener {
	/**
	 * Users per page; page * PAGE_SIZE users should be loaded, e.g. page 2 needs 36.
	 */
	private static final int PAGE_SIZE = 18;
	/**
	 * Read at 2 - genderIndex, so genderIndex 0 shows "查看全部" and 2 shows "只看女生".
	 */
	private static final String[] GENDERS = { "只看女生", "只看男生", "查看全部" };
	private static final String[] SORTS = { "按距离", "按时间" };

	ArrayList entries = new ArrayList();
	List fetchedEntries;
	UserList fetcher;
	final Handler resultHandler = new GuysResultHandler(this);
	boolean nearbyMode;
	GuysAdapter listAdapter;
	ListView guysList;
	PullDownView pullDownView;
	View loadingLayout;
	View moreButton;
	View loadingMoreView;
	View moreText;
	View refreshButton;
	boolean reloadRequested;
	int page = 1;
	Thread refreshTask;
	Thread loadThread;
	AlertDialog filterDialog;
	AlertDialog sortDialog;
	int genderIndex;
	int sortIndex;
	int currentUserId;
	private String tag;
	private String tagId;
	private Button filterButton;
	private Button sortButton;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guys);
		tag = getIntent().getStringExtra("tag");
		// A missing tagid becomes an empty string, not null, for the search call.
		tagId = getIntent().hasExtra("tagid") ? getIntent().getStringExtra("tagid") : "";
		// Without isnearby, nearby mode is on exactly when no tag is given.
		nearbyMode = getIntent().getBooleanExtra("isnearby", tag == null);
		currentUserId = SessionManager.getInstance().getCurrentUserId();

		final TextView title = (TextView) findViewById(R.id.guys_title);
		title.setText(nearbyMode ? "附近朋友" : tag);
		title.setOnClickListener(new ScrollTopListener(this));
		final View back = findViewById(R.id.guys_back);
		back.setVisibility(nearbyMode ? View.GONE : View.VISIBLE);
		back.setOnClickListener(new CloseClickListener(this));
		filterButton = (Button) findViewById(R.id.guys_filter);
		filterButton.setOnClickListener(new ShowFilterDialogListener(this));
		sortButton = (Button) findViewById(R.id.guys_sort);
		sortButton.setOnClickListener(new ShowSortDialogListener(this));
		loadingLayout = findViewById(R.id.loadingLayout);
		refreshButton = findViewById(R.id.guys_refresh);
		refreshButton.setOnClickListener(new StartLoadClickListener(this));
		pullDownView = (PullDownView) findViewById(R.id.guys_pull);
		pullDownView.setRefreshListener(this);
		guysList = (ListView) findViewById(R.id.guys_list);
		moreButton = getLayoutInflater().inflate(R.layout.guys_footer, null);
		moreButton.setOnClickListener(new RefreshClickListener(this));
		loadingMoreView = moreButton.findViewById(R.id.guys_loading_more);
		moreText = moreButton.findViewById(R.id.guys_more);
		guysList.addFooterView(moreButton);
		listAdapter = new GuysAdapter(this);
		guysList.setAdapter(listAdapter);
		onRefresh();
	}

	/** 从第一页重新载入; 正在载入时记下 (reloadRequested), 载完再载一次 */
	@Override
	public final void onRefresh() {
		// One load thread at a time; a refresh during a load is remembered rather than dropped.
		if (loadThread != null && loadThread.isAlive()) {
			reloadRequested = true;
			return;
		}
		loadThread = new GuysLoadThread(this);
		loadThread.start();
	}

	final void clearReloadRequest() {
		reloadRequested = false;
	}

	final ArrayList loadPage() {
		return load(true);
	}

	final ArrayList loadPageByTag() {
		return load(false);
	}

	/** 列表为空时向服务器取第一页 (fetcher), 其后按 fetcher 余下的 id 补足 page 页; 返回已载入的全部 */
	private ArrayList load(final boolean nearby) {
		final ArrayList list = new ArrayList();
		try {
			final double lat = Double.parseDouble(Appdata.getInstance().getLatitude());
			final double lng = Double.parseDouble(Appdata.getInstance().getLongitude());
			// A new first-page query is made only when nothing is listed, so filter and sort
			// changes need entries cleared first.
			if (fetcher == null || entries.isEmpty()) {
				fetcher = nearby ? ApiClient.getUsersByPosition(lat, lng, "" + genderIndex, sortIndex, PAGE_SIZE)
						: ServiceClient.searchUsers(lat, lng, tagId, tag, "" + genderIndex);
			}
			final List<Integer> ids = fetcher.getPendingIds();
			// Fetches only the shortfall, capped by the ids left: page 2 with 18 loaded and 40
			// pending fetches 18; with 10 pending, 10.
			final int more = Math.min(page * PAGE_SIZE - fetcher.getUsers().size(), ids.size());
			// Zero or less when enough users are already loaded, so no request is made.
			if (more > 0) {
				// A copy, so the request does not depend on later changes to the pending ids.
				fetcher.append(ApiClient.getUsers(lat, lng, new ArrayList<Integer>(ids.subList(0, more))));
			}
			for (final Object user : fetcher.getUsers()) {
				list.add(new UserAdvertisement((User) user));
			}
		} catch (final ApiException e) {
			final Message msg = new Message();
			msg.obj = e.toString();
			handler.sendMessage(msg);
		}
		return list;
	}

	final void createFilterDialog() {
		// The checked row is 2 - genderIndex, the same reverse mapping FilterChoiceListener uses.
		filterDialog = new AlertDialog.Builder(this).setTitle("筛选")
				.setSingleChoiceItems(GENDERS, 2 - genderIndex, new FilterChoiceListener(this))
				.setNegativeButton("取消", new DismissDialogListener(this)).create();
	}

	final void createSortDialog() {
		sortDialog = new AlertDialog.Builder(this).setTitle("排序")
				.setSingleChoiceItems(SORTS, sortIndex, new SortChoiceListener(this))
				.setNegativeButton("取消", new SortDialogDismissListener(this)).create();
	}

	/**
	 * 0 updates the filter button; any other value updates the sort button.
	 */
	final void updateButtonText(final int which) {
		if (which == 0) {
			filterButton.setText(GENDERS[2 - genderIndex]);
		} else {
			sortButton.setText(SORTS[sortIndex]);
		}
	}
}
