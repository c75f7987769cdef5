/*
 * Shows the signed-in user's profile page: nickname, number, gender with age and star sign, a
 * shortened signature, a small avatar, and a list of the user's tags with their add times.
 * onCreate sends the user to Login if there is no session user. Otherwise it copies the user's
 * tags into three parallel arrays, which setupList turns into adapter rows and uses to size the
 * list. Later screens report back through onActivityResult, which switches on the result code to
 * update the header text, prepend a tag, reload the avatar or close the page. Clicks are handed to
 * small listener classes that receive this activity.
 */
package com.selrelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selrovia.TopBar;
import com.selrovia.core.SessionManager;
import com.selrovia.model.TagInfo;
import com.selrovia.model.User;
import com.selrelor.api.ServiceClient;
import com.selrelor.util.CacheUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PersonActivity extends BaseActivity {
	
	ListView dateList;
	/**
	 * Rows for dateList, one map per tag with the keys viewspot, add and tagid. The adapter holds
	 * this same list, so changes made here show up after notifyDataSetChanged.
	 */
	ArrayList items = null;
	private Button inviteeButton;
	private Button inviterButton;
	private Button visitorsButton;
	private User user;
	private ImageView avatarView;
	private TextView ageText;
	private TextView nameText;
	private TextView signatureText;
	/**
	 * Parallel arrays filled in onCreate. Index i of viewSpots, addTimes and tagIds describes the
	 * same tag, so setupList needs all three to have equal length.
	 */
	private String[] viewSpots;
	private String[] addTimes;
	String[] tagIds;
	SimpleAdapter adapter;
	private ScrollView scrollView;
	private ServiceClient apiClient;
	/**
	 * Kept from onCreate so the result-200 branch can rebuild the age line with the same gender
	 * prefix.
	 */
	private String genderLabel;
 
	private void setupList() {
		int totalHeight = 0;
		items = new ArrayList();
		for (int i = 0; i < viewSpots.length; i++) {
			HashMap item = new HashMap();
			item.put("viewspot", viewSpots[i]);
			item.put("add", addTimes[i]);
			item.put("tagid", tagIds[i]);
			items.add(item);
		}

		// Only viewspot and add are bound, to date_name and del_btn. tagid stays in each map
		// without being shown.
		adapter = new SimpleAdapter(getApplicationContext(),
				items, R.layout.home_date_item, new String[] { "viewspot","add" }, 
				new int[]{R.id.date_name,R.id.del_btn});
		dateList.setAdapter(adapter);
		// Size the list to the full height of its rows so it shows completely inside the scroll view
		for (int i = 0; i < adapter.getCount(); i++) {
			View itemView = adapter.getView(i, null, dateList);
			itemView.measure(0, 0);
			totalHeight += itemView.getMeasuredHeight();
		}
		ViewGroup.LayoutParams layoutParams = dateList.getLayoutParams();
		// The height is the sum of the row heights plus one divider between each pair of rows. For
		// example, three rows of 60 px with a 2 px divider give 180 + 2*2 = 184.
		layoutParams.height = totalHeight
				+ dateList.getDividerHeight() * (adapter.getCount() - 1);
		dateList.setLayoutParams(layoutParams);
		dateList.setOnItemClickListener(new ViewSpotItemClickListener(this));
	}

	/**
	 * Dispatches on resultCode, not requestCode, so any launched screen that returns one of these
	 * codes triggers the matching branch. Unknown codes do nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		final SessionManager sessionManager = SessionManager.getInstance();
		Bundle bundle;
		String date;
		String description;
		String nickname;
		switch (resultCode) {
		// Code 100 closes the profile page as well.
		case 100:
			this.finish();
			break;
  		// Code 200 carries edited values in the extras date, des and nickname. The age line
  		// becomes the gender label, a comma and the date string as given. The signature is shown
  		// in full, without the shortening used in onCreate.
  		case 200:
			bundle = data.getExtras();
			date = bundle.getString("date");
			description = bundle.getString("des");
			nickname = bundle.getString("nickname");
			ageText.setText(new StringBuilder(String.valueOf(genderLabel))
					.append(",").append(date).toString());
			nameText.setText(nickname);
			signatureText.setText("签名:" + description);
			break;
		// RESULT_OK carries a tag name in str1 and its id in tag. The new row gets a fixed
		// just-added time label.
		case RESULT_OK:
			bundle = data.getExtras();
			String name = bundle.getString("str1");
			String tag = bundle.getString("tag");
			HashMap item = new HashMap();
			item.put("viewspot", name);
			item.put("add", "1分钟前");
			item.put("tagid", tag);
			// Removes existing rows with the same name so the tag appears once. After a removal,
			// i-- cancels the loop's increment so the element shifted into slot i is checked too;
			// for example, [A, A, B] with name A loses both A rows.
			for (int i = 0; i < items.size(); i++) {
				if (((HashMap) items.get(i)).get("viewspot").toString()
						.equals(name)) {
					items.remove(i--);
				}
			}
			// The tag is inserted at the top, then the list height is recomputed as in setupList
			// because the row count changed.
			items.add(0, item);
			adapter.notifyDataSetChanged();
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View itemView = adapter.getView(i, null, dateList);
				itemView.measure(0, 0);
				totalHeight += itemView.getMeasuredHeight();
			}
			ViewGroup.LayoutParams layoutParams = dateList.getLayoutParams();
			layoutParams.height = totalHeight
					+ dateList.getDividerHeight() * (adapter.getCount() - 1);
			dateList.setLayoutParams(layoutParams);
			break;
		// Code 500 reloads the avatar from the session user, the same way onCreate does.
		case 500:
			String pic = sessionManager.getCurrentUser().getAvatarUrl().toString();
			if ((pic != null) && (pic.indexOf(".jpg") >= 0)) {
				// String.replace changes every .jpg occurrence, so .../p.jpg becomes .../p_s.jpg.
				// URLs without .jpg fall back to the session's error picture, with
				// R.drawable.avatar as the placeholder.
				String smallPic = pic.replace(".jpg", "_s.jpg");
				Appdata.getInstance().displayImage(smallPic, false,avatarView, R.drawable.avatar);
			} else {
				Appdata.getInstance().displayImage(sessionManager.getErrorPicUrl(), false, avatarView,R.drawable.avatar);
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.t_personal);
		TopBar titleBar=(TopBar) findViewById(R.id.top_bar);
		titleBar.getLeftButton().setVisibility(View.VISIBLE);
		titleBar.getRightButton().setVisibility(View.VISIBLE);
		titleBar.getRightButton().setBackgroundResource(R.drawable.title_setting);
		titleBar.getRightButton().setText("设置");
		titleBar.getTitleView().setText("个人中心");

		titleBar.setCallback(new PersonCallback(this));
		apiClient = ServiceClient.getInstance();
		scrollView = (ScrollView) findViewById(R.id.id_scroll_view);
		SessionManager sessionManager = SessionManager.getInstance();
		user = sessionManager.getCurrentUser();
		// Without a session user the page opens Login and returns before any view is looked up, so
		// the view fields stay null.
		if (user == null) {
			Intent it = new Intent(Appdata.getInstance().getApplicationContext(), Login.class);
			startActivity(it);
			finish();
			return;
		}
		// A null tag list gives empty arrays, so setupList still runs, just with no rows.
		List tagsList = user.getTags();
        if (tagsList != null) {
    		viewSpots = new String[tagsList.size()];
    		addTimes = new String[tagsList.size()];
    		tagIds = new String[tagsList.size()];
    		for (int i = 0; i < tagsList.size(); i++) {
    			viewSpots[i] = ((TagInfo)tagsList.get(i)).getName();
    			// Add times are formatted from epoch milliseconds by CacheUtils.formatTime, and
    			// ids are stored as decimal strings.
    			String addTime = CacheUtils.formatTime(((TagInfo)tagsList.get(i)).getAddTime().getTime());
    			addTimes[i] = addTime;
    			tagIds[i] = new StringBuilder(String.valueOf(((TagInfo)tagsList.get(i)).getId())).toString();
    		}
        } else {
        	viewSpots = new String[0];
    		addTimes = new String[0];
    		tagIds = new String[0];
        }
		
		dateList = (ListView) findViewById(R.id.date_list);
		setupList();
		
		findViewById(R.id.button_post)
				.setOnClickListener(new OpenNewDateListener(this));
		nameText = (TextView) findViewById(R.id.screen_name);
		nameText.setText(user.getNickname());
		((TextView) findViewById(R.id.flash_num)).setText("闪号:" + user.getFlashNumber());
		ageText = (TextView) findViewById(R.id.age);
		genderLabel = "女";
		// Gender code 1 shows the male label; any other value keeps the female label.
		if (user.getGender().equals("1")) genderLabel = "男";
		Date birthDate = user.getBirthday();
		// Date.getYear counts years since 1900 and getMonth is zero-based, hence +1900 for getAge
		// and month+1 for getConstellation.
		ageText.setText(new StringBuilder(String.valueOf(genderLabel)).append(",")
				.append(
						new StringBuilder(String.valueOf(CacheUtils.getAge(
								birthDate.getYear() + 1900, birthDate.getMonth(),
								birthDate.getDate()))).append("岁, ").append(
								CacheUtils.getConstellation(birthDate.getMonth() + 1, birthDate
										.getDate())).toString()).toString());
		signatureText = (TextView) findViewById(R.id.qianming);
		String strSignature = user.getSignature();
		int nSignatureLength = strSignature.length();
		String strDispSignature = strSignature;
		// Signatures longer than nine characters show their first eight followed by an ellipsis,
		// so 12 characters become 8 plus "...". Signatures of nine or fewer characters show whole.
		if (nSignatureLength > 9) {
			strDispSignature = new StringBuilder(String.valueOf(strDispSignature.substring(0,8))).append("...").toString();
		}
		
		signatureText.setText("签名：" + strDispSignature);
		
		inviteeButton = (Button) findViewById(R.id.pc_button_woyue);
		inviterButton = (Button) findViewById(R.id.pc_button_yuewo);
		visitorsButton = (Button) findViewById(R.id.pc_button_fangke);
		avatarView = (ImageView) findViewById(R.id.pc_button_touxiang);
		String smallPic = sessionManager.getCurrentUser().getAvatarUrl().toString();
		// Same small-avatar rule as the result-500 branch.
		if ((smallPic != null) && (smallPic.indexOf(".jpg") >= 0)) {
			smallPic = smallPic.replace(".jpg", "_s.jpg");
			Appdata.getInstance().displayImage(smallPic, false, avatarView, R.drawable.avatar);			
		} else {
			Appdata.getInstance().displayImage(sessionManager.getErrorPicUrl(), false, avatarView, R.drawable.avatar);			
		}
		
		avatarView.setOnClickListener(new OpenAlbumListener(this));
		findViewById(R.id.layout_profile)
				.setOnClickListener(new ProfileLayoutClickListener(this));
		// The three list buttons share one listener class and differ only in the title, subtitle
		// and API path passed in.
		inviteeButton.setOnClickListener(new UserListClickListener(this, "我约", "你约过的人", "api/get_invitee"));
		inviterButton.setOnClickListener(new UserListClickListener(this, "约我", "约过你的人", "api/get_inviter"));
		visitorsButton.setOnClickListener(new UserListClickListener(this, "访客", "最近来看过你的人", "api/get_visitors"));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle;
		// Back closes the page directly and consumes the key; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			handle = true;
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}
}
