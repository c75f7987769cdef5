/*
 * Shows a splash screen. onCreate reads the saved account and password from the "UserInfo"
 * preferences, works out a device id, loads a fade-out animation, builds channelTag from channel
 * and build metadata, and posts SplashStartRunnable after 1500 ms. autoLogin picks the next step.
 * If auto-start is on and both stored strings have at least 2 characters, it logs in on
 * FlashLoginThread behind a progress dialog, or reports success at once when a session already
 * exists. In every other case it opens ShowGirl and finishes. Validation errors reach
 * loginErrorHandler as message text.
 */
package com.selrelor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selrovia.core.CoreManager;
import com.selrelor.util.CacheUtils;

public class FlashScreen extends MobclickAgentBaseActivity implements com.selrovia.callback.ScreenCallback{
	private Handler splashHandler;
	private Runnable splashRunnable;
	Animation fadeOutAnimation;
	SharedPreferences userPrefs;
	ProgressDialog loginDialog;
	String deviceId = null;
	String account = null;
	String password = null;

	/**
	 * 弹出提示框
	 */
	static void showError(FlashScreen screen, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(screen);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new FlashDialogOkListener(screen));
		// With cancel disabled, only the OK button, handled by FlashDialogOkListener, closes the
		// dialog.
		builder.setCancelable(false);
		builder.show();
	}

	static void closeLoginDialog(FlashScreen screen) {
		// Only resets the flag; loginDialog is not touched here.
		screen.loggingIn = false;
	}

	/**
	 * 开启自动登录且账号密码有效时登录，否则进入ShowGirl
	 */
	static void autoLogin(FlashScreen screen) {
		if (screen.userPrefs.getBoolean("prefAutoStartKey", false)) {
			// Uses & rather than &&, so both reads always run. Both must be non-null before the
			// length checks below.
			if ((screen.userPrefs.getString("account", null) != null)
					& (screen.userPrefs.getString("password", null) != null)) {
				// For example, a stored password "a" (length 1) fails this check, and the screen
				// goes to ShowGirl.
				if (screen.userPrefs.getString("password", null).length() >= 2
						&& screen.userPrefs.getString("account", null).length() >= 2) {
					CoreManager manager = CoreManager.getInstance();
					if (!manager.hasSession()) {
						try {
							// Validates the account and password fields read in onCreate, not the
							// preference values just checked.
							CoreManager.validateCredentials(screen.account, screen.password);
							screen.loginDialog = ProgressDialog.show(screen, "正在登录中",
									"正在登录中...", true, true);
							// The dialog is shown as cancelable and then made non-cancelable, so
							// the user cannot dismiss it while logging in.
							screen.loginDialog.setCancelable(false);
							// The flag is set before the thread starts.
							screen.loggingIn = true;
							new FlashLoginThread(screen, manager).start();
						} catch (Exception e) {
							Message message = new Message();
							// The handler receives the exception's text in obj, with what left at
							// 0.
							message.obj = e.toString();
							screen.loginErrorHandler.sendMessage(message);
						}
					} else {
						// An existing session skips validation and the login thread entirely.
						screen.loginSuccessHandler.sendEmptyMessage(0);
					}
				} else {
					screen.startActivity(new Intent(screen, ShowGirl.class));
					screen.finish();
				}
			} else {
				screen.startActivity(new Intent(screen, ShowGirl.class));
				screen.finish();
			}
		} else {
			screen.startActivity(new Intent(screen, ShowGirl.class));
			screen.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.flashscreen);
		this.findViewById(R.id.splashlayout);
		userPrefs = this.getSharedPreferences("UserInfo", 0);
		account = userPrefs.getString("account", null);
		password = userPrefs.getString("password", null);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();
		// When the telephony id is null or blank, the fallback is Build.ID and Build.DEVICE joined
		// by "#".
		if(deviceId==null || deviceId.trim().length()==0) deviceId=(new StringBuilder(String.valueOf(Build.ID))).append("#").append(Build.DEVICE).toString();

		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		// Keeps the faded end state after the animation finishes instead of snapping back.
		fadeOutAnimation.setFillAfter(true);

		this.splashHandler = new Handler();
		this.splashRunnable = new SplashStartRunnable(this);
		// -渠道信息
		String channel = CacheUtils.getChannel(this);
		// -构建号
		appBuild = CacheUtils.getMetaData(this, "APP_BUILD");
		// -U盟渠道
		umengChannel = CacheUtils.getMetaData(this, "UMENG_CHANNEL");
		// For example, channel "abc" and build "12" give "selrelor_abc_12".
		this.channelTag = "selrelor_" + channel+"_"+appBuild;
		fadeOutAnimation.setAnimationListener(new SplashAnimationListener(this));
		// Removing first leaves at most one splash runnable pending on this handler.
		this.splashHandler.removeCallbacks(splashRunnable);
		this.splashHandler.postDelayed(splashRunnable, 1500L); // 多少毫秒后开启
	}

	@Override
	protected void onResume() {
		this.getApplication();
		super.onResume();
        // Turns location on again each time the screen resumes.
        Appdata.getInstance().toggleLocation(true);
	}

    /** 渠道 */
	String channelTag;
	/** 构建号 */
	String appBuild;
	/** U盟渠道 */
	String umengChannel;
	/** 是否正在登录 */
    boolean loggingIn = false;
	/** 十六进制字符 */
	private static final char[] hexDigits = { 
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
		'a', 'b', 'c', 'd', 'e', 'f' 
	};
	
	/**
	 * Field initializers create both handlers when the object is constructed, before onCreate, so
	 * autoLogin can always post to them.
	 */
	Handler loginSuccessHandler = new FlashNavigationHandler(this);
	Handler loginErrorHandler = new FlashErrorHandler(this);
	
	
}
