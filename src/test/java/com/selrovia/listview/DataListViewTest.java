package com.selrovia.listview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import com.selrelor.R;
import com.selrovia.FriendsActivityTest;
import com.selrovia.SearchUserActivity;
import com.selrovia.SearchUserActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A search the server finds nobody for: the list stays empty and shows its empty view once the page has come. */
@RunWith(RobolectricTestRunner.class)
public final class DataListViewTest {
	@Test
	public void emptySearchShowsNone() throws Exception {
		FriendsActivityTest.login("我");
		SearchUserActivity none = SearchUserActivityTest.search("无此人" + System.nanoTime());
		final DataListView view = (DataListView) none.findViewById(R.id.data_list);
		// The page result is set only once the answer has come; before that, the count and the
		// empty view say nothing.
		FriendsActivityTest.waitFor(() -> view.dataHolder.pageResult != null);
		assertEquals(0, view.getListView().getAdapter().getCount());
		assertEquals(View.VISIBLE, view.emptyView.getVisibility());
	}
}
