package com.selrelor;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selrovia.model.PageResult;

final class MorePlayHandler extends Handler{
	private MorePlay activity;

	MorePlayHandler(final MorePlay morePlay){
		activity = morePlay;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// msg.obj must be a PageResult. The list is updated before the loading layout is hidden.
		activity.dataSource = (PageResult) msg.obj;
		MorePlay.updateList(activity);
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
