package com.selrelor;

import com.selrelor.api.ServiceClient;
import com.selrelor.stub.ApiServer;
import com.selrovia.core.ApiClient;
import com.selrovia.core.SessionManager;
import com.selrovia.model.UserList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class ZzDebugTest {
	@Test
	public void dbg() throws Exception {
		ApiServer.start();
		int a = ApiServer.addUser("dbg@a.example", "pw", "x", "2", "1991-01-01", 39.9, 116.4);
		SessionManager.getInstance().setCurrentUser(ApiClient.getUser(a, null));
		System.out.println("CREATE " + ServiceClient.createActiveTag("滑雪abc", ""));
		System.out.println("ACTIVES " + ApiServer.actives());
		UserList l = ServiceClient.searchUsers(0, 0, "", "滑雪abc", "0");
		System.out.println("FOUND " + l.getUsers().size() + " " + l.getPendingIds());
		l = ServiceClient.searchUsers(0, 0, "", "x", "0");
		System.out.println("FOUND " + l.getUsers().size() + " " + l.getPendingIds());
	}
}
