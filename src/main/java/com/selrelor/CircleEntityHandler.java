package com.selrelor;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CircleEntityHandler extends Handler {

    private CircleEntityView view;

    CircleEntityHandler(final CircleEntityView view) {
        super();
        this.view = view;
    }

    @Override
    public final void handleMessage(final Message msg) {

        // msg.what drives the progress bar: 0 shows it, 1 sets max to loadCount, 2 sets progress
        // to position, 3 hides it and marks the entity done.
        switch (msg.what) {
            case 0:
                if (view.progressBar != null) {
                    view.progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (view.progressBar != null) {
                    view.progressBar.setMax(view.loadCount);
                }
                break;
            case 2:
                if (view.progressBar != null) {
                    view.progressBar.setProgress(view.position);
                }
                break;
            case 3:
                // Every step allows a missing progressBar. The entity is still marked done without
                // one.
                if (view.progressBar != null) {
                    view.progressBar.setVisibility(View.GONE);
                }
                if (view.entity != null) {
                    view.entity.markDone();
                }
                break;
            default:
                break;
        }
    }

}
