package com.selrelor;

import android.os.Message;

import com.selrelor.error.ApiException;
import com.selrovia.core.CoreManager;
import com.selrovia.model.Photo;

import java.util.List;

/** 取用户的照片地址放进 photoUrls, 再让 CircleHandler 建照片流 */
final class CircleLoadThread extends Thread {
	private final CircleViewFlowActivity activity;

	CircleLoadThread(final CircleViewFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			final List photos = CoreManager.getUserPhotos(activity.targetUid, activity.myUid);
			// A null list leaves photoUrls empty; the done message is still sent.
			if (photos != null) {
				for (final Object photo : photos) {
					activity.photoUrls.add(((Photo) photo).getUrl().toString());
				}
			}
			final Message msg = activity.circleHandler.obtainMessage();
			// arg1 = 1 tells CircleHandler the photo urls are ready.
			msg.arg1 = 1;
			activity.circleHandler.sendMessage(msg);
		} catch (final ApiException e) {
			final Message msg = new Message();
			msg.obj = e.toString();
			activity.handler.sendMessage(msg);
		}
	}
}
