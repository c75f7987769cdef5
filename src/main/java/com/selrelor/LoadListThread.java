package com.selrelor;

import android.os.Message;

import com.selrelor.error.ApiException;
import com.selrovia.core.ApiClient;

final class LoadListThread extends Thread {
    private CircleViewFlowActivity activity ;

    LoadListThread(final CircleViewFlowActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public final void run() {
        try {
            if (!activity.avatar3Loaded) {
                activity.loading =  ApiClient.followUser(activity.targetUid);
            } else {
                activity.loading = ApiClient.unfollowUser(activity.targetUid);
            }
            activity.dialogHandler.sendEmptyMessage(0) ;
        } catch (ApiException e) {
            final Message msg = new Message();
            msg.obj = e.toString() ;
            activity.handler.sendMessage(msg);
        }
    }
}
