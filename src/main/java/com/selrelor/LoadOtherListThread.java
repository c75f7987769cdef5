package com.selrelor;

import android.os.Message;

import com.selrelor.error.ApiException;
import com.selrovia.core.ApiClient;

final class LoadOtherListThread extends Thread {
    private CircleViewFlowActivity activity ;

    LoadOtherListThread(final CircleViewFlowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            if (!activity.avatar4Loaded) {
                activity.loading = ApiClient.blockUser(activity.targetUid);
            } else {
                activity.loading = ApiClient.unblockUser(activity.targetUid);
            }
            activity.errorHandler.sendEmptyMessage(0) ;
        } catch (ApiException e) {
            final Message msg = new Message();
            msg.obj = e.toString() ;
            activity.handler.sendMessage(msg);
        }

    }
}
