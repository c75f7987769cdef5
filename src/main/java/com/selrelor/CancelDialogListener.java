package com.selrelor;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

    private ExitClickListener settings ;

    CancelDialogListener(final ExitClickListener settings) {
        this.settings = settings;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Cancel rather than dismiss, so the dialog's cancel listener also runs if one is set.
        dialog.cancel();
    }

}
