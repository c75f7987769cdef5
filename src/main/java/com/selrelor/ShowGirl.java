/*
 * Entry screen with login and register buttons. On the first launch it offers to place a
 * home-screen shortcut, and any options-menu item asks whether to quit. createShortcut changes and
 * sends mainIntent, so onCreate must create that intent first.
 */
package com.selrelor;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;

public class ShowGirl extends BaseActivity {
	private Button loginButton;
	private Button regButton;
	private SharedPreferences prefs;
	Intent mainIntent;
	private final String shortcutAction = "com.android.launcher.action.INSTALL_SHORTCUT";

	/**
	 * Broadcasts the launcher's INSTALL_SHORTCUT action. It carries the shortcut name, the icon
	 * resource and mainIntent, which is given the LAUNCHER category and aimed at the package's
	 * ".FlashScreen" activity.
	 */
	static void createShortcut(ShowGirl activity) {
		Intent shortcut = new Intent(activity.shortcutAction);
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "闪聚");
		activity.mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		activity.mainIntent.setComponent(new ComponentName(activity.getPackageName(), activity.getPackageName() + ".FlashScreen"));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, activity.mainIntent);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		activity.sendBroadcast(shortcut);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置界面
		setContentView(R.layout.showgirl);

		mainIntent = new Intent(Intent.ACTION_MAIN);
		// 登陆按钮
		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(new ShowGirlLoginListener(ShowGirl.this));
		// 注册按钮
		regButton = (Button) findViewById(R.id.reg);
		regButton.setOnClickListener(new ShowGirlRegisterListener(ShowGirl.this));

		prefs = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		if (prefs.getBoolean("isfirst", true)) {
			// The flag is committed before the dialog shows, so the prompt appears only once,
			// whether the user confirms, cancels or leaves the screen.
			prefs.edit().putBoolean("isfirst", false).commit();
			AlertDialog.Builder adb = new AlertDialog.Builder(ShowGirl.this);
			adb.setTitle("创建快捷方式");
			adb.setMessage("在桌面建立快捷方式?");
			adb.setPositiveButton("确定", new ShowGirlShortcutListener(ShowGirl.this));
			adb.setNeutralButton("取消", new ShowGirlDialogDismissListener(ShowGirl.this));
			adb.show();

		}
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
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item opens the same quit dialog, titled with that item's title. It returns
		// true to mark the selection handled.
		AlertDialog.Builder builder = new AlertDialog.Builder(ShowGirl.this);
		builder.setTitle(item.getTitle());
		builder.setMessage("是否退出闪聚?");
		builder.setPositiveButton("确定", new ShowGirlDialogFinishListener(ShowGirl.this));
		builder.setNeutralButton("取消", new ShowGirlDialogCloseListener(this));
		builder.show();
		return true;
	}

}
