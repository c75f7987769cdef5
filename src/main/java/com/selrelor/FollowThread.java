package com.selrelor;

import android.os.Message;

import com.selrelor.error.ApiException;
import com.selrovia.core.ApiClient;

final class FollowThread extends Thread {
    private CircleViewFlowActivity activity ;

    FollowThread(final CircleViewFlowActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public final void run() {
        try {
            // following is the state before the tap: follows if not following, otherwise
            // unfollows.
            if (!activity.following) {
                activity.actionSucceeded =  ApiClient.followUser(activity.targetUid);
            } else {
                activity.actionSucceeded = ApiClient.unfollowUser(activity.targetUid);
            }
            // actionSucceeded is set before this message; failures go to the toast handler
            // instead.
            activity.followHandler.sendEmptyMessage(0) ;
        } catch (ApiException e) {
            final Message msg = new Message();
            msg.obj = e.toString() ;
            activity.handler.sendMessage(msg);
        }
    }
}
