package com.selrelor;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener {

    private CircleViewFlowActivity activity ;

    DismissListener(final CircleViewFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Only closes the dialog. The activity stays open and no cancel listener runs.
        dialog.dismiss();
    }

}
