package com.selrelor;

import android.os.AsyncTask;

import com.selrelor.error.ApiException;
import com.selrovia.core.ApiClient;
import com.selrovia.model.RelationInfo;

final class RelationLoadTask extends AsyncTask {

    private CircleViewFlowActivity activity ;
    private String errorMessage = null;

    RelationLoadTask(final CircleViewFlowActivity activity) {
        super();
        this.activity = activity;
    }


    private Void loadRelation() {
        try {
            activity.neighborList = ApiClient.getRelations(activity.targetUid);
            activity.avatar1Loaded = true;
        } catch (ApiException e) {
            errorMessage = e.toString();
            activity.avatar1Loaded = false;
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
        if (activity.neighborList != null) {
            //无关注 or 他邀请了你
            if (((RelationInfo) activity.neighborList
                            .get(0)).getInviteState().toString().equals("没有关注") || ((RelationInfo) activity.neighborList
                                                                    .get(0)).getInviteState()
                        .toString().equals("他邀请了你")) {
                activity.avatar2Loaded = false;
                activity.avatar2.setImageResource(R.drawable.icon_yueta);
                if (!activity.isGirl) {
                    activity.avatar2.setImageResource(R.drawable.icon_yueta_bog);
                }
            } else {
                activity.avatar2Loaded = true;
                activity.avatar2.setImageResource(R.drawable.icon_yiyueta);
                if (!activity.isGirl) {
                    activity.avatar2.setImageResource(R.drawable.icon_yiyueta_boy);
                }
            }
            //没有关注 or 他关注了你(显示关注图标)
            if (((RelationInfo) activity.neighborList
                    .get(0)).getFollowState().toString().equals("没有关注") || ((RelationInfo) activity.neighborList
                                                    .get(0)).getFollowState()
               .toString().equals("他关注了你")) {
                activity.avatar3Loaded = false;
                activity.avatar3.setImageResource(R.drawable.icon_guanzhu);
            } else {
                activity.avatar3Loaded = true;
                activity.avatar3.setImageResource(R.drawable.icon_yiguanzhu);
            }
            //没有拉黑 or 他拉黑了你
            if (((RelationInfo) activity.neighborList
                    .get(0)).getBlockState().toString().equals("没有拉黑") || ((RelationInfo) activity.neighborList
                            .get(0)).getBlockState().toString().equals("他拉黑了你")) {
                activity.avatar4Loaded = false;
                activity.avatar4.setImageResource(R.drawable.icon_jujue);
            } else {
                activity.avatar4Loaded = true;
                activity.avatar4.setImageResource(R.drawable.icon_yijujue);
            }


        } else if (errorMessage != null && errorMessage.length() > 0) {
            CircleViewFlowActivity.showMessage(activity,errorMessage);
        } else {
            CircleViewFlowActivity.showMessage(activity,"请重试");
        }
    }
}
