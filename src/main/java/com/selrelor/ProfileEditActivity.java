/*
 * Lets the signed-in user edit their nickname, birthday and signature. onCreate fills the fields
 * from Appdata's current user and copies the birthday into year, month and day. The date picker
 * dialog (id 1) opens at those three fields, and updateAgeText rewrites the age field from them.
 * Saving is handed to SaveProfileCallback, and the back key finishes the screen through a delayed
 * timer task.
 */
package com.selrelor;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.selrovia.TopBar;
import com.selrovia.model.User;
import com.selrelor.util.CacheUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ProfileEditActivity extends MobclickAgentBaseActivity {
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
	static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	EditText usernameEdit;
	EditText ageEdit;
	EditText descEdit;
	/**
	 * The birthday being edited. month is zero-based, like Date.getMonth and DatePickerDialog, so
	 * 1 here means February.
	 */
	int year = 1990;
	int month = 1;
	int day = 1;
	/**
	 * Holds the same text as the age field.
	 */
	String ageLabel = "";
	Handler handler = new ProfileEditHandler(this);
	private Timer finishTimer;

	/**
	 * Recomputes age and star sign from the activity's year, month and day. month+1 gives the
	 * one-based month that getConstellation receives, and the age field and ageLabel get the same
	 * string.
	 */
	static void updateAgeText(ProfileEditActivity activity) {
		int age = CacheUtils.getAge(activity.year, activity.month, activity.day);
		String constellation = CacheUtils.getConstellation(activity.month + 1, activity.day);
		activity.ageEdit.setText(new StringBuilder(String.valueOf(age)).append("岁   ").append(constellation).toString());
		activity.ageLabel = new StringBuilder(String.valueOf(age)).append("岁   ").append(constellation).toString();
	}

	static void showToast(ProfileEditActivity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.profile_edit);
		
		TopBar titleBar=(TopBar) findViewById(R.id.top_bar);
		titleBar.getLeftButton().setVisibility(View.VISIBLE);
		titleBar.getRightButton().setVisibility(View.VISIBLE);
		titleBar.getRightButton().setBackgroundResource(R.drawable.title_save);
		titleBar.getRightButton().setText("保存");
		titleBar.getTitleView().setText("编辑资料");
		titleBar.setCallback(new SaveProfileCallback(this));

		this.usernameEdit = ((EditText) this.findViewById(R.id.username_edit_profile));
		this.ageEdit = ((EditText) this.findViewById(R.id.age_edit));
		this.descEdit = ((EditText) this.findViewById(R.id.desc_edit_profile));
		User user = Appdata.getInstance().getCurrentUser();
		this.usernameEdit.setText(user.getNickname());
		Date birthday = user.getBirthday();
		final StringBuilder ageBuilder = new StringBuilder();
		ageBuilder.append(CacheUtils.getAge(birthday.getYear() + 1900,
						birthday.getMonth(), birthday.getDate())).append("岁   ")
						.append(CacheUtils.getConstellation(birthday.getMonth() + 1, birthday.getDate()));
		// Stored with the same conversions as the age text above: years since 1900 plus 1900, and
		// a zero-based month.
		this.year = (user.getBirthday().getYear() + 1900);
		this.month = user.getBirthday().getMonth();
		this.day = user.getBirthday().getDate();
		final String uAge = ageBuilder.toString();
		this.ageEdit.setText(uAge);
		this.ageLabel = uAge;
		// TYPE_NULL keeps the soft keyboard from opening, so the age changes only through the
		// click listener.
		this.ageEdit.setInputType(InputType.TYPE_NULL);
		this.ageEdit.setOnClickListener(new ProfileEditAgeClickListener(this));
		this.descEdit.setText(user.getSignature());
	}

	/**
	 * Dialog id 1 is the birthday picker, opened at the current fields; other ids create no
	 * dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			dialog = new DatePickerDialog(this, dateSetListener, year, month,
					day);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			TimerTask task = new ProfileEditFinishTask(this);
			// Only the first back press schedules the 500 ms finish task. Further presses while it
			// is pending are consumed and do nothing.
			if (finishTimer == null) {
				finishTimer = new Timer();
				finishTimer.schedule(task, 500);
			}
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Managed dialogs are created once and reused, so each showing resets the picker to the
	 * current year, month and day.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			((DatePickerDialog) dialog).updateDate(year, month, day);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending finish task if the activity is destroyed before that task runs.
		if (finishTimer != null)
			finishTimer.cancel();
	}
}
