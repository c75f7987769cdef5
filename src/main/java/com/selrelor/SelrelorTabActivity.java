package com.selrelor;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrora.report.SessionReporter;
import com.selrovia.ConversationListActivity;
import com.selrovia.FriendsActivity;
import com.selrovia.service.ChatDatabase;
import com.selrovia.service.Conversation;
import com.selrovia.service.SelrelorProvider;
import com.selrelor.view.BadgeView;

import java.util.ArrayList;

public class SelrelorTabActivity extends TabActivity implements TabHost.OnTabChangeListener {

	Intent mainIntent;
	private final String shortcutAction = "com.android.launcher.action.INSTALL_SHORTCUT";
	private ContentObserver observer;
	private BadgeView badge;
	private View conversationIcon;

	/**
	 * 未读消息
	 */
	private Handler handler = new Handler();

	/**
	 * Broadcasts a launcher install-shortcut request that opens FlashScreen in this package.
	 * mainIntent is created in onCreate and must exist before this runs.
	 */
	static void createShortcut(SelrelorTabActivity activity) {
		Intent shortcut = new Intent(activity.shortcutAction);
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "闪聚");
		activity.mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		activity.mainIntent.setComponent(new ComponentName(activity.getPackageName(), activity.getPackageName() + ".FlashScreen"));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, activity.mainIntent);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		activity.sendBroadcast(shortcut);
	}

	/**
	 * dialogId tells TabDialogListener what the confirm button does: 1 for the update prompt, 2
	 * for the shortcut, 3 for exit. Ids 1 and 3 share the same title.
	 */
	private void showAlertDialog(String msg, int dialogId)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(SelrelorTabActivity.this);
		if (dialogId == 1) {
			builder.setTitle("提示");
		}
		if (dialogId == 2) {
			builder.setTitle("创建快捷方式");
		}
		if (dialogId == 3) {
			builder.setTitle("提示");
		}
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new TabDialogListener(SelrelorTabActivity.this, dialogId));
		builder.setNeutralButton("取消", new TabDialogDismissListener(this));
		builder.show();
	}

	private void addTab(String labelId, int drawableId, Class<?> activityClass) {
		final TabHost tabHost = getTabHost();
		Intent intent = new Intent(this, activityClass);
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);
		View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);

		ImageView icon = ((ImageView) tabIndicator.findViewById(R.id.icon));
		// Only the conversation tab's icon is kept, as the badge anchor. updateBadge does nothing
		// until this is set.
		if (drawableId == R.drawable.tab_huihua) {
			conversationIcon = tabIndicator.findViewById(R.id.icon);
		}
		icon.setImageResource(drawableId);
		((TextView) tabIndicator.findViewById(R.id.label)).setText(labelId);
		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
		tabHost.setOnTabChangedListener(this);
	}

	/**
	 * Sums unreadCount over all conversations. The badge is created once on first need and
	 * afterwards only shown or hidden; it reads "new", not the count.
	 */
	final void updateBadge() {
		if (conversationIcon != null) {
			ArrayList<Conversation> lastMessages = ChatDatabase.loadConversations(this.getContentResolver());
			int count = 0;
			for (Conversation m : lastMessages) {
				count += m.unreadCount;
			}
			if (count > 0) {
				if (badge == null) {
					badge = new BadgeView(this, conversationIcon);
					badge.setText("new");
					badge.setTextColor(Color.WHITE);
					badge.toggle();
					badge.setTextSize(7);
				}
				badge.show();
			}
			else {
				if (badge != null)
					badge.hide();
			}
		}
	}

	/*
	 * 获取屏幕方向
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Log.v("s", "onConfigurationChanged_ORIENTATION_LANDSCAPE");
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				Log.v("s", "onConfigurationChanged_ORIENTATION_PORTRAIT");
			}
		} catch (Exception ex) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SessionReporter.disableLogging();
		SessionReporter.reportError(this);
		SessionReporter.updateOnlineConfig(this);
		setContentView(R.layout.tabmain);

		addTab("主 页", R.drawable.tab_home, HomeActivity.class);
		addTab("附近朋友", R.drawable.tab_fujin, GuysActivity.class);
		addTab("会话", R.drawable.tab_huihua, ConversationListActivity.class);
		addTab("好友", R.drawable.tab_haoyou, FriendsActivity.class);

		mainIntent = new Intent("android.intent.action.MAIN");
		Appdata application = Appdata.getInstance();
		// The receiver is kept on the application object so onDestroy can unregister it. The
		// unregister is wrapped because it throws if the receiver is not registered.
		application.bindSelrelorService();
		if (application.isUpdateAvailable()) {
			showAlertDialog("有新版本，是否更新?", 1);
		}
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		application.connectionReceiver = new ConnectionChangeReceiver();
		application.registerReceiver(application.connectionReceiver, filter);

		observer = new TabContentObserver(this, handler);
		// With notifyForDescendants false, only changes reported on CHAT_MESSAGE_URI itself
		// trigger the observer. It is unregistered in onDestroy.
		getContentResolver().registerContentObserver(SelrelorProvider.CHAT_MESSAGE_URI, false, observer);
		// Initial badge state; later updates come through the observer.
		updateBadge();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Appdata application = Appdata.getInstance();
		try {
			application.unregisterReceiver(application.connectionReceiver);
		} catch (Exception e) {
			Log.e("unRegisterReceiver", e.toString());
		}
		getContentResolver().unregisterContentObserver(observer);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			showAlertDialog("是否退出闪聚?", 3);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	/**
	 * 回到前台再触发GPS定位
	 */
	protected void onResume() {
		super.onResume();
		// Location is turned on each time the tabs come to the foreground.
		Appdata.getInstance().toggleLocation(true);

		// Runs on every resume. With no saved password the user is sent to ShowGirl, the stack
		// above it is cleared, and this activity finishes.
		SharedPreferences pre = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		String password = pre.getString("password", "");// 密码
		if (password == null || password.length() == 0) {
			Intent intent = new Intent(this, ShowGirl.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
		}
	}

	@Override
	public void onTabChanged(String tabId) {

	}
}
