package com.selrelor;

import android.view.View;

final class CircleEntityClickListener implements View.OnClickListener {
    private CircleEntityView view ;
    CircleEntityClickListener(final CircleEntityView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v)
    {
        // Any click on the view runs tapCallback, which must be set.
        view.tapCallback.onDone();
    }

}
