package com.selrelor;

import static com.selrelor.HomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelor.api.ServiceClient;
import com.selrelor.stub.ApiServer;
import com.selrovia.core.ApiClient;
import com.selrovia.core.SessionManager;
import com.selrovia.model.UserAdvertisement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Nearby tab and tag lists: the grid from the server, load more, filters, retry, taps. */
@RunWith(RobolectricTestRunner.class)
public final class GuysActivityTest {
	/**
	 * A base-36 nanoTime stamp keeps seeded emails and the tag name distinct between runs.
	 */
	private static final String STAMP = Long.toString(System.nanoTime(), 36);
	private static final String TAG_NAME = "滑雪" + STAMP;
	private static int me;

	@Before
	public void seed() throws Exception {
		ApiServer.start();
		if (me != 0) {
			login();
			return;
		}
		// Seeded once per JVM. me sits at 39.95,116.45 and everyone else at 39.9,116.4, so with
		// the viewer placed on me, me is nearest.
		me = ApiServer.addUser("guys" + STAMP + "@a.example", "pw", "我", "1", "1990-01-01", 39.95, 116.45);
		// 20 users of alternating gender, so with me there are more than 18 users and a second
		// page exists.
		for (int i = 0; i < 20; i++) {
			ApiServer.addUser("guys" + i + STAMP + "@a.example", "pw", "人" + i, i % 2 == 0 ? "2" : "1", "1991-01-01", 39.9, 116.4);
		}
		// One user of gender "1" and three of "2": filter item 1 leaves only the first, whose
		// isGirl() is false.
		for (int i = 0; i < 4; i++) {
			tagUser(i == 0 ? "1" : "2", TAG_NAME, i);
		}
		login();
	}

	private static void tagUser(final String gender, final String tag, final int i) throws Exception {
		// The tag's hash in the email keeps users of different tags distinct.
		final int id = ApiServer.addUser("guyst" + i + tag.hashCode() + STAMP + "@a.example", "pw", "标签" + i, gender, "1991-01-01", 39.9, 116.4);
		SessionManager.getInstance().setCurrentUser(ApiClient.getUser(id, null));
		ServiceClient.createActiveTag(tag, "");
	}

	private static void login() throws Exception {
		SessionManager.getInstance().setCurrentUser(ApiClient.getUser(me, null));
		Appdata.getInstance().setLatitude("39.95"); // where the viewer is: nearest of all
		Appdata.getInstance().setLongitude("116.45");
	}

	private static GuysActivity open(final Intent intent) throws Exception {
		final GuysActivity guys = Robolectric.buildActivity(GuysActivity.class, intent).setup().get();
		waitFor(() -> guys.loadingLayout.getVisibility() == View.GONE);
		return guys;
	}

	private static Intent tagIntent(final String tag) {
		return new Intent().putExtra("tag", tag).putExtra("tagid", "").putExtra("isnearby", false);
	}

	@Test
	public void nearbyGridLoadsMoreAndOpensCards() throws Exception {
		final GuysActivity guys = open(new Intent());
		final int all = ApiServer.users().size();
		// Pages hold up to 18 entries.
		assertEquals(Math.min(18, all), guys.entries.size());
		// Three entries per row, rounded up: 18 entries give 6 rows, 20 give 7.
		assertEquals((guys.entries.size() + 2) / 3, guys.listAdapter.getCount());
		assertEquals(View.VISIBLE, guys.pullDownView.getVisibility());

		guys.moreButton.performClick();
		waitFor(() -> guys.loadingMoreView.getVisibility() == View.GONE);
		assertEquals(Math.min(36, all), guys.entries.size());
		assertEquals((guys.entries.size() + 2) / 3, guys.listAdapter.getCount());

		LinearLayout row = (LinearLayout) guys.listAdapter.getView(0, null, guys.guysList);
		assertEquals(3, row.getChildCount());
		((GuysEntityView) row.getChildAt(1)).avatar.performClick();
		final Intent card = shadowOf(guys).getNextStartedActivity();
		assertEquals(CircleViewFlowActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(((UserAdvertisement) guys.entries.get(1)).getUid(), card.getIntExtra("uid", 0));
		assertEquals(me, card.getIntExtra("myuid", 0));

		assertEquals(me, ((UserAdvertisement) guys.entries.get(0)).getUid()); // the viewer, nearest
		// The viewer's own entry is labelled, and tapping it opens PersonActivity instead of a
		// card.
		assertEquals("这个是我", ((TextView) row.getChildAt(0).findViewById(R.id.event)).getText().toString());
		((GuysEntityView) row.getChildAt(0)).avatar.performClick();
		assertEquals(PersonActivity.class.getName(), shadowOf(guys).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tagListFiltersByGenderAndSorts() throws Exception {
		final GuysActivity guys = open(tagIntent(TAG_NAME));
		assertEquals(TAG_NAME, ((TextView) guys.findViewById(R.id.guys_title)).getText().toString());
		assertEquals(4, guys.entries.size());

		guys.findViewById(R.id.guys_filter).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Waits for the reload thread to finish and for the list to shrink to the one matching
		// user.
		waitFor(() -> !guys.loadThread.isAlive() && guys.entries.size() == 1);
		assertFalse(((UserAdvertisement) guys.entries.get(0)).isGirl());
		assertEquals("只看男生", ((Button) guys.findViewById(R.id.guys_filter)).getText().toString());

		guys.findViewById(R.id.guys_sort).performClick();
		final AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(sort).clickOnItem(1);
		// sortIndex and the button text change right away, before the reload finishes.
		assertEquals(1, guys.sortIndex);
		assertEquals("按时间", ((Button) guys.findViewById(R.id.guys_sort)).getText().toString());
		waitFor(() -> !guys.loadThread.isAlive() && guys.loadingMoreView.getVisibility() == View.GONE);
		assertEquals(1, guys.entries.size());
	}

	@Test
	public void unmatchedTagShowsTheOthersWithTheNoMatchToast() throws Exception {
		// A tag nobody has: the list falls back to other users and shows the no-match toast.
		final GuysActivity guys = open(tagIntent("冲浪" + STAMP));
		assertTrue(guys.entries.size() > 0);
		assertEquals("没有找到匹配约会，看看下面有木有适合你的吧", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, guys.pullDownView.getVisibility());
	}
}
