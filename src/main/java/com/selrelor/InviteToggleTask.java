package com.selrelor;

import android.content.Context;

import com.selrovia.core.AsyncDialogTask;
import com.selrovia.core.ApiClient;
import com.selrelor.error.ApiException;

/**
 * Invites targetUid when not yet invited and cancels the invite otherwise; the button and flag
 * change only after the server returns true.
 */
final class InviteToggleTask extends AsyncDialogTask {
    private CircleViewFlowActivity activity ;

    InviteToggleTask(final CircleViewFlowActivity activity, final Context context,
            final String message) {
        super(context, message, null);
        this.activity = activity;
    }

    @Override
    protected final Object runTask() throws ApiException {
        Boolean followed = false;
        if (!activity.invited) {
            followed = ApiClient.inviteUser(activity.targetUid);
        } else {
            followed = ApiClient.cancelInvite(activity.targetUid);
        }
        return followed;
    }

    @Override
    protected final void onResult(final Object result) {
        final Exception error = this.error;
        final Boolean isFollow = (Boolean)(result);
        // On an error or a false result the icon and invited flag stay as they were, so another
        // tap repeats the same action.
        if (error == null && isFollow) {
            if (!activity.invited) {
                // The girl icon is set first, then replaced by the boy icon when the profile is
                // not a girl.
                activity.inviteButton.setImageResource(R.drawable.icon_yiyueta);
                if (!activity.isGirl) {
                    activity.inviteButton.setImageResource(R.drawable.icon_yiyueta_boy);
                }
                activity.showToast("约"+activity.userName+"成功");
                activity.invited = true;
            } else {
                activity.inviteButton.setImageResource(R.drawable.icon_yueta);
                if (!activity.isGirl) {
                    activity.inviteButton.setImageResource(R.drawable.icon_yueta_bog);
                }
                activity.invited = false;
            }
        }
    }

}
