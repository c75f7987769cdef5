package com.selrelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrovia.core.ChatManager;

/** 网络恢复而聊天未连接时, 重新启动聊天服务登录 */
final class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Starts the service only when a connection exists and chat is not connected.
		if (info != null && info.isConnected() && !ChatManager.getInstance().isConnected())
			Appdata.getInstance().startSelrelorService();
	}
}
