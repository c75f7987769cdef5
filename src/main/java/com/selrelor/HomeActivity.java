package com.selrelor;

import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.selrelor.widget.ViewFlow;
import com.selrovia.core.CoreManager;
import com.selrovia.core.SessionManager;
import com.selrovia.listview.PullDownView;
import com.selrovia.listview.RefreshListener;

import java.util.ArrayList;

/**
 * HomeActivity - 主页: 广告横幅和正在进行的约会标签; 下拉刷新.
 */
public class HomeActivity extends BaseActivity implements RefreshListener {
	final String TAG = "HomeActivity";
	/**
	 * Both lists are replaced by HomePullHandler (arg1 1 and 2) before it notifies the matching
	 * adapter.
	 */
	ArrayList advItems = new ArrayList();
	ArrayList activities = new ArrayList();
	final int[] bgDrawables = { R.drawable.home_item_bg1, R.drawable.home_item_bg2 };
	final int[] colors = { 0xffe4007f, 0xff0099cc, 0xff669900 };
	int currentUserId;
	final CoreManager dataManager = CoreManager.getInstance();
	/**
	 * Background load threads hand their results to this handler on the main thread; see
	 * HomePullHandler for the arg1 codes.
	 */
	final Handler pullHandler = new HomePullHandler(this);
	HomeAdvAdapter advAdapter;
	HomeActiveAdapter activeAdapter;
	PullDownView pullDownView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		currentUserId = SessionManager.getInstance().getCurrentUserId();
		findViewById(R.id.home_person).setOnClickListener(new HomePersonListener(this));
		findViewById(R.id.home_search_date).setOnClickListener(new HomeSearchDateListener(this));
		findViewById(R.id.home_event).setOnClickListener(new HomeOpenListener(this, Event.class));
		findViewById(R.id.home_search).setOnClickListener(new HomeOpenListener(this, Search.class));
		findViewById(R.id.home_fabu).setOnClickListener(new HomeOpenListener(this, FabuActivity.class));
		advAdapter = new HomeAdvAdapter(this);
		((ViewFlow) findViewById(R.id.home_adv)).setAdapter(advAdapter);
		activeAdapter = new HomeActiveAdapter(this);
		((GridView) findViewById(R.id.home_actives)).setAdapter(activeAdapter);
		pullDownView = (PullDownView) findViewById(R.id.home_pull);
		// The refresh listener is set before any load starts, so a pull always starts
		// HomeDataLoadThread.
		pullDownView.setRefreshListener(this);
		// Tag and banner loads run in separate threads, so their results may reach pullHandler in
		// either order.
		new HomeFirstLoadThread(this).start();
		new HomeAdvLoadThread(this).start();
	}

	/**
	 * Each pull starts a new thread; the pull indicator ends when pullHandler gets arg1 = 3.
	 */
	@Override
	public final void onRefresh() {
		new HomeDataLoadThread(this).start();
	}
}
