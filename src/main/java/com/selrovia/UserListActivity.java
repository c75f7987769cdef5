package com.selrovia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selrovia.listview.DataListView;
import com.selrelor.R;

/** 带标题的用户列表, 数据来自 apiPath (阻止列表, 我约, 约我, 访客) */
public final class UserListActivity extends Activity {
	String apiPath;
	DataListView listView;

	/**
	 * The extra keys "title", "content" and "apiPath" must match the ones read in onCreate.
	 */
	public static void start(Context context, String title, String content, String apiPath) {
		Intent intent = new Intent(context, UserListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("apiPath", apiPath);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.juju_user_list);
		Intent intent = getIntent();
		apiPath = intent.getStringExtra("apiPath");
		TopBar bar = (TopBar) findViewById(R.id.top_bar);
		// Only the left button is shown here; the right one stays invisible.
		bar.getLeftButton().setVisibility(View.VISIBLE);
		bar.getTitleView().setText(intent.getStringExtra("title"));
		bar.setCallback(new BackCallback(this));
		TextView content = (TextView) findViewById(R.id.content);
		content.setText(intent.getStringExtra("content"));
		content.setVisibility(View.VISIBLE);
		listView = (DataListView) findViewById(R.id.data_list);
		listView.setDataHolder(new PagedUserAdapter(this, this));
		// Called after setDataHolder, so the refresh has a holder to load into.
		listView.onRefresh();
	}
}
