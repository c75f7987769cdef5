/*
 * Opens a dialog titled "提示" offering three attachment choices: send my location, take a photo, or
 * send an existing photo.
 */
package com.selrovia;

import android.app.AlertDialog;
import android.view.View;

final class AttachMenuClickListener implements View.OnClickListener{

	private ConversationActivity activity;
	AttachMenuClickListener(ConversationActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View view) {
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		String[] items={"发送我的位置","拍照","发送现有照片"};
		// The listener gets this same items array, so a tapped index maps back to its label.
		builder.setItems(items, new AttachOptionListener(activity,items));
		builder.setNeutralButton("取消", new CancelButtonListener(activity));
		builder.create().show();
	}
}
