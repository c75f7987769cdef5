package com.selrelor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.widget.ViewFlow;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * CircleViewFlowActivity - 用户名片: 照片流 (点击显示/隐藏界面), 约TA, 关注, 阻止, 资料.
 */
public class CircleViewFlowActivity extends BaseActivity {
	/**
	 * Static, so decoded photos are shared by every instance of this screen; soft references let
	 * the garbage collector reclaim them.
	 */
	static HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

	int targetUid;
	int myUid;
	String userName;
	boolean isGirl;
	boolean relationsLoaded;
	ImageView inviteButton;
	boolean invited;
	ImageView followButton;
	boolean following;
	ImageView blockButton;
	boolean blocked;
	boolean actionSucceeded;
	List relations;
	ProgressDialog progressDialog;
	final Handler followHandler = new CircleFollowHandler(this);
	final Handler blockHandler = new CircleBlockHandler(this);
	final Handler circleHandler = new CircleHandler(this);
	final List<String> photoUrls = new ArrayList<String>();
	ArrayList cachedPhotos;
	CircleAdapter flowAdapter;
	int screenWidth;
	int screenHeight;
	SoftReference softImageRef;
	boolean chromeHidden;
	boolean expandedMode;
	View titleBar;
	View distanceView;
	View tabBar;
	View backButton;
	View menuButton;
	View shareButton;
	View compactPanel;
	View expandedPanel;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_view_flow);
		// getExtras() must not be null; a missing uid or myuid reads as 0 and a missing distance
		// as 0.0.
		final Bundle extras = getIntent().getExtras();
		targetUid = extras.getInt("uid");
		myUid = extras.getInt("myuid");
		userName = extras.getString("userName");
		isGirl = extras.getBoolean("isGirl");
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		titleBar = findViewById(R.id.circle_title_bar);
		((TextView) findViewById(R.id.circle_name)).setText(userName);
		backButton = findViewById(R.id.circle_back);
		backButton.setOnClickListener(new CircleBackListener(this));
		// 资料按钮兼作菜单/分享位, 只有一种信息面板
		menuButton = shareButton = findViewById(R.id.circle_per);
		menuButton.setOnClickListener(new CirclePerClickListener(this));
		distanceView = findViewById(R.id.circle_distance);
		((TextView) distanceView).setText(String.format("%.1fkm", extras.getDouble("distance")));
		compactPanel = expandedPanel = findViewById(R.id.circle_event);
		((TextView) compactPanel).setText(extras.getString("event"));
		tabBar = findViewById(R.id.circle_tab_bar);
		inviteButton = (ImageView) findViewById(R.id.circle_invite);
		// Invite passes type 3 and follow type 2 to ActionDialogListener; showActionDialog takes
		// the same codes.
		inviteButton.setOnClickListener(new ActionDialogListener(this, 3));
		followButton = (ImageView) findViewById(R.id.circle_follow);
		followButton.setOnClickListener(new ActionDialogListener(this, 2));
		blockButton = (ImageView) findViewById(R.id.circle_block);
		blockButton.setOnClickListener(new BlockClickListener(this));

		flowAdapter = new CircleAdapter(this, this);
		((ViewFlow) findViewById(R.id.circle_flow)).setAdapter(flowAdapter);
		// Relations and photos load in parallel; neither waits for the other.
		new RelationLoadTask(this).execute();
		new CircleLoadThread(this).start();
	}

	static Drawable getPlaceholderDrawable(final CircleViewFlowActivity activity) {
		return activity.getResources().getDrawable(R.drawable.preview_pic_loading);
	}

	static void performBlock(final CircleViewFlowActivity activity) {
		// Indeterminate and cancelable; cancelling only hides the dialog, the thread keeps
		// running.
		activity.progressDialog = ProgressDialog.show(activity, null, "请稍候...", true, true);
		new BlockThread(activity).start();
	}

	static void performFollow(final CircleViewFlowActivity activity) {
		activity.progressDialog = ProgressDialog.show(activity, null, "请稍候...", true, true);
		new FollowThread(activity).start();
	}

	static void performInvite(final CircleViewFlowActivity activity) {
		new InviteToggleTask(activity, activity, "请稍候...").execute();
	}

	/** 阻止名单每次打开时从服务器读取, 没有要刷新的本地状态 */
	static void refreshStatus() {
	}

	static void showActionDialog(final CircleViewFlowActivity activity, final String msg, final int type) {
		// The confirm button carries the action type; the cancel button goes to DismissListener.
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new ActionDialogListener(activity, type))
				.setNegativeButton("取消", new DismissListener(activity)).show();
	}

	static void showMessage(final CircleViewFlowActivity activity, final String msg) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new ExitDialogListener(activity)).show();
	}
}
