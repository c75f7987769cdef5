package com.selrelor;

import android.content.DialogInterface;

final class ExitDialogListener implements android.content.DialogInterface.OnClickListener {

    private CircleViewFlowActivity activity ;

    ExitDialogListener(final CircleViewFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The dialog closes first, then the whole activity finishes.
        dialog.dismiss();
        activity.finish();
    }

}
