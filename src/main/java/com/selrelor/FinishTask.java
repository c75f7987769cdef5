package com.selrelor;

import java.util.TimerTask;

final class FinishTask extends TimerTask {
    private CircleViewFlowActivity activity ;

    FinishTask(final CircleViewFlowActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public final void run() {
        // Runs on the Timer's background thread, not the UI thread.
        activity.finish();
    }
}
