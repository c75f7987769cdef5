package com.selrelor;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

/** 界面基类: handler 把后台线程的错误消息(msg.obj)以 Toast 显示 */
public class BaseActivity extends Activity {
	/**
	 * Created with the activity, so messages from worker threads show their toast on the
	 * activity's thread.
	 */
	final Handler handler = new ErrorToastHandler(this);

	void showToast(final String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
