package com.selrovia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.selrelor.PerActivity;
import com.selrelor.R;
import com.selrelor.api.ServiceClient;
import com.selrelor.stub.ApiServer;
import com.selrovia.core.ApiClient;
import com.selrovia.core.SessionManager;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 好友 tab: following and fans from the stub server, counts, switching, refresh, load more, tap. */
@RunWith(RobolectricTestRunner.class)
public final class FriendsActivityTest {
	/**
	 * The same wait as ChatTest.waitFor: 10 s, polling every 20 ms, idling the main looper. A
	 * timeout throws AssertionError directly.
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** a new user on the stub server, logged in as the app's session */
	public static int login(String name) throws Exception {
		ApiServer.start();
		// nanoTime keeps the email unique, since the stub server is shared across tests and calls.
		int id = ApiServer.addUser("f" + System.nanoTime() + "@example.com", "pw123456", name, "2", "1991-02-03", 39.9, 116.4);
		SessionManager.getInstance().setCurrentUser(ServiceClient.getUser(id));
		return id;
	}

	/** the name shown in row i, as the list draws it */
	public static String row(ListView list, int i) {
		View view = list.getAdapter().getView(i, null, list);
		return ((TextView) view.findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void followingAndFansListsCountsMoreAndTap() throws Exception {
		// The fans are made first. Each login replaces the session, so me is the current user when
		// following begins.
		int[] fans = { login("粉0"), login("粉1") };
		int me = login("我");
		int[] followed = new int[13];
		for (int i = 0; i < 13; i++)
			followed[i] = ApiServer.addUser("g" + System.nanoTime() + "@example.com", "pw", "关注" + i, "1", "1990-01-01", 39.9, 116.4);
		// Only 12 of the 13 are followed now; the 13th is followed later to show that a refresh
		// picks it up.
		for (int i = 0; i < 12; i++)
			ApiClient.followUser(followed[i]);
		for (int fan : fans) {
			SessionManager.getInstance().setCurrentUser(ServiceClient.getUser(fan));
			ApiClient.followUser(me);
		}
		SessionManager.getInstance().setCurrentUser(ServiceClient.getUser(me));

		final FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		final ListView list = friends.listView.getListView();
		// The first page holds 10 rows.
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("关注0", row(list, 0));
		// The counts are shown with these leading spaces, so the strings must match exactly.
		assertEquals("  关注：   12", friends.followeeText.getText().toString());
		assertEquals("  粉丝：   2", friends.followerText.getText().toString());

		// Drawing row 9, the last one, loads the next page: 12 in all.
		assertEquals("关注9", row(list, 9)); // the last row drawn: the next page comes
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("关注11", row(list, 11));

		ApiClient.followUser(followed[12]);
		friends.listView.onRefresh(); // what pulling the list down calls
		// A refresh reloads from the first page, so the count becomes 13 and the list drops back
		// to 10 rows.
		waitFor(() -> friends.followeeText.getText().toString().equals("  关注：   13"));
		assertEquals(10, list.getAdapter().getCount());

		// Switching to fans lists the 2 fans and leaves both counts unchanged.
		friends.followerText.performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("粉1", row(list, 1));
		assertEquals("  关注：   13", friends.followeeText.getText().toString());
		assertEquals("  粉丝：   2", friends.followerText.getText().toString());

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent next = shadowOf(friends).getNextStartedActivity();
		assertEquals(PerActivity.class.getName(), next.getComponent().getClassName());
		// The -1 default tells a missing uid apart from any real id.
		assertEquals(fans[1], next.getIntExtra("uid", -1));
	}
}
