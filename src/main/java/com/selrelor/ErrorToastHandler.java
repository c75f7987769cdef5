package com.selrelor;

import android.os.Handler;
import android.os.Message;

final class ErrorToastHandler extends Handler {

    private BaseActivity activity;

    ErrorToastHandler(final BaseActivity baseActivity) {
        super();
        activity = baseActivity;
    }


    @Override
    public final void handleMessage(final Message msg) {
        // A String in msg.obj is shown as is. Null or any other type gives the generic retry text.
        String errorStr = null;
        if (msg.obj != null) {
            if (msg.obj instanceof String) {
                errorStr = (String)msg.obj;
            }
        }
        
        if (errorStr != null) {
        	activity.showToast(errorStr);
        } else {
        	activity.showToast("请重试");
        }
    }

}
