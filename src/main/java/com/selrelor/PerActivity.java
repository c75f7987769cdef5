/*
 * Shows a user's profile. onCreate reads a uid from the intent, fetches that User through
 * ServiceClient, fills the name, number, last-login, signature and gender/age/constellation views,
 * loads a small avatar, and lists the user's tags with formatted times. names and times are
 * parallel arrays that populateList turns into row maps before it fixes the list height.
 * onActivityResult prepends to the same map list, and back presses defer finishing through a
 * one-shot timer.
 */
package com.selrelor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selrovia.TopBar;
import com.selrovia.model.TagInfo;
import com.selrovia.model.User;
import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;
import com.selrelor.util.CacheUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

// User's personal center
public class PerActivity extends BaseActivity {
	private ListView dateListView;
	private SimpleAdapter adapter;
	private ArrayList items = null;
	private String[] times = null;
	private String[] names = null;
	private ImageView avatar;
	private LinearLayout footer;
	private Timer finishTimer;

	private void populateList() {
		items = new ArrayList();
		// names and times have equal length; each row maps "viewspot" to a name and "add" to its
		// time.
		for (int i = 0; i < names.length; i++) {
			HashMap map = new HashMap();
			map.put("viewspot", names[i]);
			map.put("add", times[i]);
			items.add(map);
		}

		adapter = new SimpleAdapter(this.getApplicationContext(), items,
				R.layout.home_date_item, new String[] { "viewspot", "add" },
				new int[] { R.id.date_name, R.id.del_btn });

		dateListView.setAdapter(adapter);

		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View templistItem = adapter.getView(i, null, dateListView);
			templistItem.measure(0, 0);
			totalHeight += templistItem.getMeasuredHeight();

		}

		ViewGroup.LayoutParams mParams = dateListView.getLayoutParams();
		// Counts only the SimpleAdapter's data rows, not the footer: three 50 px rows with a 2 px
		// divider give 150 + 2 * 2 = 154.
		mParams.height = totalHeight + dateListView.getDividerHeight()
				* (adapter.getCount() - 1);
		dateListView.setLayoutParams(mParams);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so RESULT_OK from any request adds a row: the "str1" extra
		// goes on top with the label 一分钟前, and because items backs the adapter,
		// notifyDataSetChanged shows it.
		switch (resultCode) {
		case RESULT_OK:
			Bundle extras = data.getExtras();
			String name = extras.getString("str1");
			HashMap map = new HashMap();
			map.put("viewspot", name);
			map.put("add", "一分钟前");
			items.add(0, map);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_per);
		TopBar bar = (TopBar) findViewById(R.id.top_bar);
		bar.getLeftButton().setVisibility(View.VISIBLE);
		bar.getRightButton().setVisibility(View.GONE);

		bar.setCallback(new PerCallback(this));
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Falls back to 1 when the intent has no extras; extras without "uid" give getInt's
		// default of 0.
		int uid = 1;
		if (bundle != null) {
			uid = bundle.getInt("uid");
		}

		User u = null;
		try {
			u = ServiceClient.getUser(uid);

		} catch (ApiException e) {
			// On failure the error text goes to the inherited handler and the activity finishes
			// before any view is filled.
			Message msg = new Message();
			msg.obj = e.toString();
			handler.sendMessage(msg);
			finish();
			return;
		}

		List list = u.getTags();

		if (list != null) {
			names = new String[list.size()];
			times = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				names[i] = ((TagInfo) list.get(i)).getName();
				String str = CacheUtils
						.formatTime(((TagInfo) list.get(i)).getTime()
								.getTime());

				times[i] = str;
			}
		} else {
			// With no tags both arrays are empty and only the footer shows.
			names = new String[0];
			times = new String[0];
		}

		dateListView = (ListView) findViewById(R.id.date_list);
		footer = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);

		// Added before populateList calls setAdapter, as older ListView versions accept footers
		// only before the adapter is set.
		dateListView.addFooterView(footer);
		populateList();

		((TextView) findViewById(R.id.screen_name)).setText(u.getScreenName());
		bar.getTitleView().setText(u.getScreenName());
		((TextView) findViewById(R.id.flash_num)).setText("闪号:" + u.getFlashNumber());
		((TextView) findViewById(R.id.user_juli)).setText("上次登录："
				+ CacheUtils.formatTime(u.getLastLoginTime()
						.getTime()));

		String signature=u.getSignature();
		if(signature.length()>0){
			((TextView) findViewById(R.id.qianming)).setText(signature);	
		}
		else{
			((TextView) findViewById(R.id.qianming)).setText("这家伙很懒，什么都没留下...");	
		}

		TextView tv = (TextView) findViewById(R.id.age);
		String temp;
		String gender = u.getGender();

		if (gender.equals("1")) {
			temp = "男";
		} else {
			temp = "女";
		}
		temp += ",";
		Date birthday = u.getBirthday();
		// Date.getYear counts from 1900 and getMonth from 0: getYear 90, getMonth 2 and getDate 15
		// pass 1990, 2, 15 here and 3, 15 to getConstellation.
		int age = CacheUtils.getAge(
				Integer
						.valueOf(birthday.getYear() + 1900),
				birthday.getMonth(), birthday.getDate());
		temp += age;
		temp += "岁, ";
		temp += CacheUtils.getConstellation(
				(birthday.getMonth() + 1), birthday
						.getDate());
		tv.setText(temp);

		avatar = (ImageView) findViewById(R.id.pc_button_touxiang);
		Appdata app = Appdata.getInstance();
		User user = app.getCurrentUser();
		StringBuilder summary = new StringBuilder();
		summary.append(user.getScreenName()).append("\n").append(user.getBirthday())
				.append("\n").append(user.getSignature());

		String avatarUrl = u.getAvatarUrl().toString();
		// replace changes every ".jpg": ".../a.jpg" becomes ".../a_s.jpg"; URLs without ".jpg"
		// show the error image instead.
		if (avatarUrl != null && avatarUrl.indexOf(".jpg") >= 0) {
			avatarUrl = avatarUrl.replace(".jpg", "_s.jpg");
			app.displayImage(avatarUrl, false, avatar, R.drawable.avatar);
		} else {
			app.displayImage(app.getErrorImageUrl(), false, avatar, R.drawable.avatar);
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (finishTimer == null) {
				finishTimer = new Timer();
				finishTimer.schedule(new PerFinishTask(this), 500);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (finishTimer != null)
			finishTimer.cancel();
	}

}
