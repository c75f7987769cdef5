package com.selrelor;

import android.view.View;
import android.widget.Toast;

final class BlockClickListener implements View.OnClickListener {
	private CircleViewFlowActivity activity;

	BlockClickListener(final CircleViewFlowActivity act){
		activity = act;
	}
    
	@Override
	public final void onClick (final View arg0){
    	// Until relations load, blocked is not known, so only a loading toast appears.
    	if (!activity.relationsLoaded) {
            Toast.makeText(activity.getApplicationContext(), "加载中...", Toast.LENGTH_SHORT).show();
    	} else {
	           // Blocking asks for confirmation first (action 4). When already blocked,
	           // performBlock runs directly.
	           if (!activity.blocked) {
	               CircleViewFlowActivity.showActionDialog(activity, "阻止后，你将不能收到TA发送的约会和聊天信息，确定要阻止吗?", 4);
	           } else {
	               //执行阻止动作
	        	   CircleViewFlowActivity.performBlock(activity);
	           }
    	}
	}

}
