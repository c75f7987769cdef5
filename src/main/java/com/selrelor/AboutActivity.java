package com.selrelor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.selrovia.TopBar;

import java.util.Timer;

public class AboutActivity extends MobclickAgentBaseActivity {
	private Timer finishTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		TopBar bar = (TopBar) findViewById(R.id.top_bar);
		bar.getLeftButton().setVisibility(View.VISIBLE);
		bar.getTitleView().setText("关于");
		bar.setCallback(new AboutCallback(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed; the first press schedules finish after 500 ms, later presses do
		// nothing while that timer exists.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (finishTimer == null) {
				finishTimer = new Timer();
				finishTimer.schedule(new AboutFinishTask(this), 500);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending finish if the activity is destroyed first.
		if (finishTimer != null)
			finishTimer.cancel();
	}
}
