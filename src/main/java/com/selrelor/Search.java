/*
 * Search screen whose next and back buttons are handled by listeners given this activity; the back
 * key closes it through a delayed timer task.
 */
package com.selrelor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.util.Timer;

public class Search extends MobclickAgentBaseActivity {
	EditText usernameEdit;
	private Timer finishTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		usernameEdit = (EditText) findViewById(R.id.username_edit);

		Button next_btn = (Button) findViewById(R.id.top_next_btn);
		next_btn.setOnClickListener(new SearchClickListener(Search.this));

		Button back_btn = (Button) findViewById(R.id.top_back_btn);
		back_btn.setOnClickListener(new SearchCloseListener(Search.this));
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
			// The first back press schedules SearchFinishTask 500 ms later on a Timer thread.
			// Further presses are swallowed while it is pending, and onDestroy cancels it.
			if (finishTimer == null) {
				finishTimer = new Timer();
				finishTimer.schedule(new SearchFinishTask(Search.this), 500);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
