/*
 * Settings screen backed by the "UserInfo" SharedPreferences. It sets the online,
 * new-message-alert and sound checkboxes from stored values. It also attaches listeners to the
 * blacklist, password change, logout, feedback chat and about rows. The back key closes it after a
 * short timer delay.
 */
package com.selrelor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.selrovia.TopBar;

import java.util.Timer;

public class Setting extends MobclickAgentBaseActivity {
	private EditText usernameEdit;
	SharedPreferences prefs;
	private Timer finishTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		
		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.VISIBLE);
		topBar.getTitleView().setText("设置");
		topBar.setCallback(new SettingCallback(this));
		
		usernameEdit = (EditText) findViewById(R.id.username_edit);
		prefs = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		RelativeLayout blocklist_layout = (RelativeLayout) findViewById(R.id.setting_blacklist);
		blocklist_layout.setOnClickListener(new BlockListClickListener(this));

		CheckBox onlineCheck = (CheckBox) findViewById(R.id.is_online);
		// The online box shows the inverse of "is_online": with the default true it starts
		// unchecked, and it is checked only when the stored value is false.
		if (!prefs.getBoolean("is_online", true)) {
			onlineCheck.setChecked(true);
		} else {
			onlineCheck.setChecked(false);
		}
		onlineCheck.setOnClickListener(new OnlineToggleListener(this));
		
		CheckBox soundCheck = (CheckBox) findViewById(R.id.setting_sound_check);
		CheckBox alertCheck = (CheckBox) findViewById(R.id.setting_alert_check);
		// With the default true, the alert box starts checked. When new-message alerts are stored
		// as off, the sound box is disabled, and the alert listener is handed that box along with
		// this activity.
		if (prefs.getBoolean("newmessagealert", true)) {
			alertCheck.setChecked(true);
		} else {
			alertCheck.setChecked(false);
			soundCheck.setEnabled(false);
		}
		alertCheck.setOnClickListener(new NewMessageAlertListener(Setting.this, soundCheck));
		// The sound box starts checked unless "soundalert" is stored as false; it is set
		// independently of whether it was disabled above.
		if (prefs.getBoolean("soundalert", true)) {
			soundCheck.setChecked(true);
		} else {
			soundCheck.setChecked(false);
		}
		soundCheck.setOnClickListener(new SoundAlertListener(Setting.this));
		
		RelativeLayout online_layout = (RelativeLayout) findViewById(R.id.setting_layout_online);
		online_layout.setOnClickListener(new EmptyClickListener(this));

		RelativeLayout change_password_layout = (RelativeLayout) findViewById(R.id.setting_changepwd);
		change_password_layout.setOnClickListener(new ModifyPwdClickListener(Setting.this));

		RelativeLayout logout_layout = (RelativeLayout) findViewById(R.id.setting_logout);
		logout_layout.setOnClickListener(new ExitClickListener(this));

		RelativeLayout yijian_layout = (RelativeLayout) findViewById(R.id.setting_yijian);
		yijian_layout.setOnClickListener(new ChatClickListener(Setting.this));

		RelativeLayout about_layout = (RelativeLayout) findViewById(R.id.setting_about);
		about_layout.setOnClickListener(new AboutClickListener(Setting.this));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (finishTimer != null)
			finishTimer.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// One SettingFinishTask runs 500 ms after the first back press on a Timer thread.
			// Later presses are consumed without scheduling another, and onDestroy cancels the
			// timer.
			if (finishTimer == null) {
				finishTimer = new Timer();
				finishTimer.schedule(new SettingFinishTask(Setting.this), 500);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
