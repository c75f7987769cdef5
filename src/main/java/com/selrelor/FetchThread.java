package com.selrelor;

import android.os.Message;

import com.selrovia.core.ApiClient;
import com.selrelor.error.ApiException;

import java.util.List;

// 取前pageIndex页的活动（每页10条）
final class FetchThread extends Thread {
	private NewDate date;

	FetchThread(NewDate date) {
		this.date = date;
	}

	@Override
	public final void run() {
		try {
			// Always asks from offset 0 for 10 per page, e.g. pageIndex 3 requests 30 items in one
			// call.
			List list = ApiClient.getActives(0, 10 * date.pageIndex);
			Message msg = date.listHandler.obtainMessage();
			// arg1 = 2 tells listHandler that obj holds the list.
			msg.arg1 = 2;
			msg.obj = list;
			date.listHandler.sendMessage(msg);
		} catch (ApiException e) {
			Message msg = new Message();
			msg.obj = e.toString();
			date.handler.sendMessage(msg);
		}
	}
}
