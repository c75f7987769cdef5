package com.selrelor;

import android.os.Message;

import com.selrelor.error.ApiException;
import com.selrovia.core.ApiClient;

final class BlockThread extends Thread {
    private CircleViewFlowActivity activity ;

    BlockThread(final CircleViewFlowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // blocked is the state before the tap: an unblocked user gets blocked, a blocked one
            // unblocked.
            if (!activity.blocked) {
                activity.actionSucceeded = ApiClient.blockUser(activity.targetUid);
            } else {
                activity.actionSucceeded = ApiClient.unblockUser(activity.targetUid);
            }
            // actionSucceeded is set before this message so the handler reads the result; failures
            // go to the toast handler instead.
            activity.blockHandler.sendEmptyMessage(0) ;
        } catch (ApiException e) {
            final Message msg = new Message();
            msg.obj = e.toString() ;
            activity.handler.sendMessage(msg);
        }

    }
}
