package com.selrovia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.selrelor.HomeActivity;
import com.selrelor.R;
import com.selrelor.api.ServiceClient;
import com.selrovia.core.ApiClient;
import com.selrovia.model.TagInfo;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home's search-date button: SearchDateActivity lists the server's date tags a page at a time. */
@RunWith(RobolectricTestRunner.class)
public final class SearchDateActivityTest {
	/**
	 * Builds row i afresh from the adapter, with no recycled view, and returns the text of its
	 * name field.
	 */
	static String name(SearchDateActivity dates, int i) {
		return ((TextView) dates.adapter.getView(i, null, dates.listView).findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void homeOpensDateTagsPageByPage() throws Exception {
		// Eleven users each start a date tag of their own, one more than the first page of ten, so
		// the 更多 row has a row to load; the time suffix keeps names distinct on a shared server.
		for (int i = 0; i < 11; i++) {
			FriendsActivityTest.login("约" + i);
			ServiceClient.createActiveTag("搜约" + i + "-" + System.nanoTime() % 100000, "");
		}

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_search_date).performClick();
		Intent start = shadowOf(home).getNextStartedActivity();
		final SearchDateActivity dates = Robolectric.buildActivity(SearchDateActivity.class, start).setup().get();
		FriendsActivityTest.waitFor(() -> dates.adapter.getCount() == 10);
		// Twenty covers both pages; the list must follow the server's order.
		List tags = ApiClient.getActives(0, 20);
		assertEquals(((TagInfo) tags.get(0)).getName(), name(dates, 0));
		assertEquals(((TagInfo) tags.get(9)).getName(), name(dates, 9));

		// Goes through the ListView's own adapter, since a footer added to a ListView is only
		// counted there, at position 10 after the ten rows.
		dates.listView.getAdapter().getView(10, null, dates.listView).performClick(); // the footer row 更多
		FriendsActivityTest.waitFor(() -> dates.adapter.getCount() > 10);
		assertEquals(((TagInfo) tags.get(10)).getName(), name(dates, 10));
	}
}
