package com.selrovia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.selrelor.PerActivity;
import com.selrelor.R;
import com.selrelor.Setting;
import com.selrelor.stub.ApiServer;
import com.selrovia.core.ApiClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Setting's 阻止列表: UserListActivity shows the users the server has as blocked, titled, and opens a tapped one. */
@RunWith(RobolectricTestRunner.class)
public final class UserListActivityTest {
	@Test
	public void blockListFromSettingShowsBlockedUsers() throws Exception {
		int[] blocked = new int[2];
		for (int i = 0; i < 2; i++)
			blocked[i] = ApiServer.addUser("k" + System.nanoTime() + "@example.com", "pw", "阻止" + i, "1", "1990-01-01", 39.9, 116.4);
		// The blocks are made through the API by the logged-in user, so the list shows the
		// server's state.
		FriendsActivityTest.login("我");
		for (int id : blocked)
			ApiClient.blockUser(id);

		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.setting_blacklist).performClick();
		Intent start = shadowOf(setting).getNextStartedActivity();
		final UserListActivity blocks = Robolectric.buildActivity(UserListActivity.class, start).setup().get();
		// The title and the explanation line come from what Setting passed in the intent.
		assertEquals("阻止列表", ((TopBar) blocks.findViewById(R.id.top_bar)).getTitleView().getText().toString());
		assertEquals("你可以避免这些人的打扰", ((TextView) blocks.findViewById(R.id.content)).getText().toString());
		final ListView list = blocks.listView.getListView();
		// The expected row order is the order the users were added in.
		FriendsActivityTest.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("阻止0", FriendsActivityTest.row(list, 0));
		assertEquals("阻止1", FriendsActivityTest.row(list, 1));

		// Tapping a blocked user opens PerActivity with that user's id as "uid".
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = shadowOf(blocks).getNextStartedActivity();
		assertEquals(PerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(blocked[0], next.getIntExtra("uid", -1));
	}
}
