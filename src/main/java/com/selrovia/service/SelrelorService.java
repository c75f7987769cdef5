package com.selrovia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selrelor.Appdata;
import com.selrovia.core.ChatManager;
import com.selrovia.core.SessionManager;

/** 后台聊天服务: 启动时以用户 id 和加密后的密码登录聊天服务器, 停止时退出 */
public final class SelrelorService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs once per service instance, so the chat manager is initialised before any
		// onStartCommand calls openChat.
		ChatManager.getInstance().initialize(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ChatManager.getInstance().openChat(SessionManager.getInstance().getCurrentUserIdString(), Appdata.getInstance().getChatPassword());
		// Sticky: if the process is killed, the system restarts the service and calls this again,
		// possibly with a null intent, which this method never reads.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceApi();
	}

	@Override
	public void onDestroy() {
		// The chat is closed before super.onDestroy, while the service is still alive.
		ChatManager.getInstance().closeChat();
		super.onDestroy();
	}
}
