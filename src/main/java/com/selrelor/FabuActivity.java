/*
 * Shows a "new date" screen with a top bar, six activity buttons and a free-text field. Each
 * button gets a FabuSendButtonListener bound to itself, and then the chat button's listener is
 * replaced. The back key is taken over: the first press schedules FabuFinishTask on a Timer 500 ms
 * later, and onDestroy cancels that timer.
 */
package com.selrelor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.selrovia.TopBar;
import com.selrelor.component.ActiveCreateButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FabuActivity extends com.selrelor.BaseActivity {
	private ActiveCreateButton chatButton;
	private ActiveCreateButton eatButton;
	private ActiveCreateButton badmintonButton;
	private ActiveCreateButton cafeButton;
	private ActiveCreateButton travelButton;
	private ActiveCreateButton ktvButton;
	EditText mainWantEditText;
	/**
	 * Null until the first back press; once set it is never cleared.
	 */
	private Timer finishTimer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置视图（显示）
		setContentView(R.layout.fabu);
		
		// 顶部
		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.getLeftButton().setVisibility(View.VISIBLE);
		topBar.getRightButton().setVisibility(View.GONE);
		// 标题
		TextView titleView = topBar.getTitleView();
		titleView.setText("发布新约会");
		// 返回
		topBar.setCallback(new FabuCallback(this));
		
		// 下面的给按钮添加事件
		chatButton = (ActiveCreateButton)findViewById(R.id.ChatButton);
		eatButton = (ActiveCreateButton)findViewById(R.id.EatButton);
		badmintonButton = (ActiveCreateButton)findViewById(R.id.BadmintonButton);
		cafeButton = (ActiveCreateButton)findViewById(R.id.CafeButton);
		travelButton = (ActiveCreateButton)findViewById(R.id.TravalButton);
		ktvButton = (ActiveCreateButton)findViewById(R.id.KtvButton);
		
		mainWantEditText = (EditText)findViewById(R.id.main_want_editText);
		
		List<ActiveCreateButton> buttons = 
			new ArrayList<ActiveCreateButton>();
		buttons.add(chatButton);
		buttons.add(eatButton);
		buttons.add(badmintonButton);
		buttons.add(cafeButton);
		buttons.add(travelButton);
		buttons.add(ktvButton);
		
		for(ActiveCreateButton button : buttons){
			// Each listener is given the button it belongs to, so one listener class can serve all
			// six.
			button.setOnClickListener(new FabuSendButtonListener(this, button));
		}
		
		// setOnClickListener replaces the listener, so the chat button ends up with only
		// FabuSendListener. If this line ran before the loop, the loop would overwrite it.
		chatButton.setOnClickListener(new FabuSendListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The null check means later back presses do not schedule a second task.
			if (finishTimer == null) {
				finishTimer = new Timer();
				// java.util.Timer runs the task on its own background thread, not on the UI
				// thread.
				finishTimer.schedule(new FabuFinishTask(this),500);
			}
			// Returning true consumes the back key, so the default handling does not run.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops a still-pending finish task from running after the activity is
		// destroyed.
		if (finishTimer != null)
			finishTimer.cancel();
	}
}
