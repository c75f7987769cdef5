package com.selrelor;

import android.content.DialogInterface;
import android.view.View;

/**
 * Runs the action picked by actionType on a dialog button or view click: 4 blocks, 3 invites, 2
 * follows. Any other value does nothing.
 */
final class ActionDialogListener  implements android.content.DialogInterface.OnClickListener, View.OnClickListener {

    private CircleViewFlowActivity activity ;

    private final int actionType ;

    ActionDialogListener(final CircleViewFlowActivity activity, final int actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (actionType == 4) {
            CircleViewFlowActivity.performBlock(activity);
        }
        if (actionType == 3) {
        	CircleViewFlowActivity.performInvite(activity);
        }
        if (actionType == 2) {
        	CircleViewFlowActivity.performFollow(activity);
        }
    }

    @Override
    public final void onClick(final View v) {
        // A view click acts like a dialog click. The dialog and button index are not used.
        onClick(null, 0);
    }

}
