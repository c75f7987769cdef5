package com.selrovia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.selrelor.PerActivity;
import com.selrelor.R;
import com.selrelor.Search;
import com.selrelor.stub.ApiServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search → SearchUserActivity: the users the server finds for the keyword; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public final class SearchUserActivityTest {
	/**
	 * Opens Search, types the keyword, taps next and starts the SearchUserActivity it asked for,
	 * so the search goes through the real screens.
	 */
	public static SearchUserActivity search(String keyword) {
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		((EditText) search.findViewById(R.id.username_edit)).setText(keyword);
		search.findViewById(R.id.top_next_btn).performClick();
		Intent start = shadowOf(search).getNextStartedActivity();
		return Robolectric.buildActivity(SearchUserActivity.class, start).setup().get();
	}

	@Test
	public void keywordListsFoundUsers() throws Exception {
		FriendsActivityTest.login("我");
		// A keyword of its own, so that users other tests left on the shared server don't match
		// and the count stays exactly three.
		String key = "搜" + System.nanoTime() % 1000000;
		int[] found = new int[3];
		for (int i = 0; i < 3; i++)
			found[i] = ApiServer.addUser("s" + System.nanoTime() + "@example.com", "pw", key + "-" + i, "2", "1992-01-01", 39.9, 116.4);

		final SearchUserActivity result = search(key);
		final ListView list = result.listView.getListView();
		FriendsActivityTest.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(key + "-2", FriendsActivityTest.row(list, 2));
		assertEquals(View.GONE, result.findViewById(R.id.emptyView).getVisibility());
		// Tapping the third row must open PerActivity with the third added user's id as "uid".
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent next = shadowOf(result).getNextStartedActivity();
		assertEquals(PerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(found[2], next.getIntExtra("uid", -1));
	}
}
