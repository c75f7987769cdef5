/*
 * Lets the user build a list of date activities. onCreate seeds the list with placeholder rows and
 * wires up the top bar, the post button and item clicks. onActivityResult merges each picked
 * activity into the list: any row with the same name is removed after its tag is deleted through
 * ServiceClient, and the new row goes to the top. The ListView is then resized to fit every row,
 * and the back key leaves for the photo upload screen.
 */
package com.selrelor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.selrovia.TopBar;
import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;

import java.util.ArrayList;
import java.util.HashMap;

public class Reg3 extends BaseActivity {
	private ListView dateList;
	/**
	 * Number of placeholder rows onCreate puts in the list; with 1 the screen starts with one
	 * default row.
	 */
	private int itemCount = 1;// 活动数
	private String tag = null;
	private ServiceClient api;
	/**
	 * Raw list of HashMap rows keyed "viewspot", "add" and "tagid"; the adapter displays only the
	 * first two.
	 */
	ArrayList items = null;
	SimpleAdapter adapter;

	static void showToast(Reg3 activity, String text) {
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the result code is checked, so any request that returns RESULT_OK lands here.
		switch (resultCode) {
		case RESULT_OK:

			Bundle extras = data.getExtras();
			String viewspot = extras.getString("str1");
			String tagId = extras.getString("tag");
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("viewspot", viewspot);
			item.put("add", "1分钟前");
			item.put("tagid", tagId);
			for (int i = 0; i < items.size(); i++) {
				if (((HashMap<String, String>) items.get(i)).get("viewspot").toString().equals(viewspot)) {
					try {
						ServiceClient.deleteActiveTag(((HashMap<String, String>) items.get(i)).get("tagid").toString());
						// Decrementing i after the removal keeps the next row, which shifts down
						// into this index, from being skipped. If the delete call throws, the row
						// stays and the error text is sent to handler as a Message.
						items.remove(i--);
					} catch (ApiException e) {
						Message message = new Message();
						message.obj = e.toString();
						handler.sendMessage(message);
					}
				}
			}
			items.add(0, item);
			adapter.notifyDataSetChanged();
			// 重新设置播出场景的高度
			int totalHeight = 0;
			// Sums the measured row heights so the list can be given a fixed height that shows
			// every row; e.g. three 60px rows with a 1px divider give 180 + 1 * 2 = 182.
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, dateList);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = dateList.getLayoutParams();
			params.height = totalHeight + (dateList.getDividerHeight() * (adapter.getCount() - 1));
			dateList.setLayoutParams(params);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg3);

		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.VISIBLE);
		topBar.getTitleView().setText("发布新约会");
		topBar.setCallback(new Reg3TopBarCallback(this));

		dateList = (ListView) findViewById(R.id.date_list);
		items = new ArrayList();
		for (int i = 0; i < itemCount; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("viewspot", "喝喝咖啡");
			map.put("add", "一分钟前");
			map.put("tagid", "");
			items.add(map);
		}
		adapter = new SimpleAdapter(getApplicationContext(), items, R.layout.date_item, new String[] { "viewspot", "add" }, new int[] { R.id.date_name, R.id.del_btn });
		dateList.setAdapter(adapter);
		dateList.setOnItemClickListener(new ItemClickListener(Reg3.this));

		api = ServiceClient.getInstance();
		Button postButton = (Button) findViewById(R.id.button_post);
		postButton.setOnClickListener(new Reg3PostClickListener(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back opens RegUpphoto and finishes this screen; other keys return false without
			// reaching super.onKeyDown.
			startActivity(new Intent(this, RegUpphoto.class));
			this.finish();
			return true;
		}
		return false;
	}

}
