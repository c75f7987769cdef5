package com.selrelor;

import android.os.AsyncTask;

import com.selrelor.error.ApiException;
import com.selrovia.core.ApiClient;
import com.selrovia.model.RelationInfo;

/**
 * Fetches relations with targetUid in the background. Then it sets the invite, follow and block
 * flags and icons from the first RelationInfo.
 */
final class RelationLoadTask extends AsyncTask {

    private CircleViewFlowActivity activity ;
    private String errorMessage = null;

    RelationLoadTask(final CircleViewFlowActivity activity) {
        super();
        this.activity = activity;
    }


    /**
     * On ApiException the message is kept for onPostExecute and relationsLoaded is false, so the
     * block button keeps showing the loading toast.
     */
    private Void loadRelation() {
        try {
            activity.relations = ApiClient.getRelations(activity.targetUid);
            activity.relationsLoaded = true;
        } catch (ApiException e) {
            errorMessage = e.toString();
            activity.relationsLoaded = false;
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadRelation();
    }


    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        // Only relations.get(0) is read, so the list needs at least one entry.
        if (activity.relations != null) {
            //无关注 or 他邀请了你
            if (((RelationInfo) activity.relations
                            .get(0)).getInviteState().toString().equals("没有关注") || ((RelationInfo) activity.relations
                                                                    .get(0)).getInviteState()
                        .toString().equals("他邀请了你")) {
                // Not invited when the state is 没有关注 or 他邀请了你. When isGirl is false, the boy icon
                // replaces the one just set.
                activity.invited = false;
                activity.inviteButton.setImageResource(R.drawable.icon_yueta);
                if (!activity.isGirl) {
                    activity.inviteButton.setImageResource(R.drawable.icon_yueta_bog);
                }
            } else {
                activity.invited = true;
                activity.inviteButton.setImageResource(R.drawable.icon_yiyueta);
                if (!activity.isGirl) {
                    activity.inviteButton.setImageResource(R.drawable.icon_yiyueta_boy);
                }
            }
            //没有关注 or 他关注了你(显示关注图标)
            if (((RelationInfo) activity.relations
                    .get(0)).getFollowState().toString().equals("没有关注") || ((RelationInfo) activity.relations
                                                    .get(0)).getFollowState()
               .toString().equals("他关注了你")) {
                // following is true for any state other than 没有关注 or 他关注了你.
                activity.following = false;
                activity.followButton.setImageResource(R.drawable.icon_guanzhu);
            } else {
                activity.following = true;
                activity.followButton.setImageResource(R.drawable.icon_yiguanzhu);
            }
            //没有拉黑 or 他拉黑了你
            if (((RelationInfo) activity.relations
                    .get(0)).getBlockState().toString().equals("没有拉黑") || ((RelationInfo) activity.relations
                            .get(0)).getBlockState().toString().equals("他拉黑了你")) {
                // blocked is true for any state other than 没有拉黑 or 他拉黑了你.
                activity.blocked = false;
                activity.blockButton.setImageResource(R.drawable.icon_jujue);
            } else {
                activity.blocked = true;
                activity.blockButton.setImageResource(R.drawable.icon_yijujue);
            }


        } else if (errorMessage != null && errorMessage.length() > 0) {
            CircleViewFlowActivity.showMessage(activity,errorMessage);
        } else {
            CircleViewFlowActivity.showMessage(activity,"请重试");
        }
    }
}
