package com.selrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.selrelor.api.ServiceClient;
import com.selrelor.stub.ApiServer;
import com.selrovia.SearchDateActivity;
import com.selrovia.core.ApiClient;
import com.selrovia.core.SessionManager;
import com.selrovia.model.AdvItem;
import com.selrovia.model.TagInfo;
import com.selrovia.model.UserAdvertisement;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home tab: banner and active tags from the server, their taps, the person / date-search / 闪聚 buttons. */
@RunWith(RobolectricTestRunner.class)
public final class HomeActivityTest {
	/**
	 * A base-36 nanoTime stamp keeps seeded names distinct between runs.
	 */
	private static final String STAMP = Long.toString(System.nanoTime(), 36);
	private static final String TAG_NAME = "看海" + STAMP;
	private static final String PAIR_NAME = "两人" + STAMP;
	private static int me;
	private static int other;
	private static int tagId;

	@Before
	public void seed() throws Exception {
		ApiServer.start();
		// Seeded once per JVM; later setups only log in as me again.
		if (me != 0) {
			SessionManager.getInstance().setCurrentUser(ApiClient.getUser(me, null));
			return;
		}
		me = ApiServer.addUser("home" + STAMP + "@a.example", "pw", "我", "1", "1990-01-01", 39.9, 116.4);
		other = ApiServer.addUser("homeo" + STAMP + "@a.example", "pw", "她", "2", "1992-02-02", 39.9, 116.4);
		// The tags and ads are created as other, so other is a member of both tags.
		SessionManager.getInstance().setCurrentUser(ApiClient.getUser(other, null));
		ServiceClient.createActiveTag(TAG_NAME, "");
		ServiceClient.createActiveTag(PAIR_NAME, "");
		// Needed by the tag ad below and by the tag check on the members list.
		tagId = NewDateTest.tagId(TAG_NAME);
		String pic = "http://img.service.example/ad/" + STAMP + ".jpg";
		// Ad types: 1 carries a URL, 2 a tag id, 3 a user id; the last ad points at me.
		ApiServer.addAd(1, "link" + STAMP, pic, "http://www.example.com/" + STAMP);
		ApiServer.addAd(2, "tag" + STAMP, pic, String.valueOf(tagId));
		ApiServer.addAd(3, "user" + STAMP, pic, String.valueOf(other));
		ApiServer.addAd(3, "self" + STAMP, pic, String.valueOf(me));
		SessionManager.getInstance().setCurrentUser(ApiClient.getUser(me, null));
		// me joins PAIR_NAME too, so that tag has two members while TAG_NAME has one.
		ServiceClient.createActiveTag(PAIR_NAME, "");
	}

	/**
	 * Shared with other test classes. Idles the main looper before each check and fails after 30
	 * s.
	 */
	static void waitFor(final BooleanSupplier done) throws InterruptedException {
		for (final long end = System.currentTimeMillis() + 30000; ; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	/**
	 * Returns -1 when the ad is missing, which tapAd would pass straight to getView.
	 */
	private static int adIndex(final HomeActivity home, final String content) {
		for (int i = 0; i < home.advItems.size(); i++) {
			if (content.equals(((AdvItem) home.advItems.get(i)).getContent())) {
				return i;
			}
		}
		return -1;
	}

	private static Intent tapAd(final HomeActivity home, final String content) {
		home.advAdapter.getView(adIndex(home, content), null, null).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void homeShowsBannerAndTagsAndEachTapGoesWhereItShould() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The last ad seeded and a non-empty tag list mean both server loads have finished.
		waitFor(() -> adIndex(home, "self" + STAMP) >= 0 && !home.activities.isEmpty());
		assertEquals("the banner shows a page", 1, ((ViewGroup) home.findViewById(R.id.home_adv)).getChildCount());

		final GridView grid = (GridView) home.findViewById(R.id.home_actives);
		assertEquals(home.activities.size(), grid.getAdapter().getCount());
		int mine = -1;
		int pairAt = -1;
		for (int i = 0; i < home.activities.size(); i++) {
			if (TAG_NAME.equals(((TagInfo) home.activities.get(i)).getName())) {
				mine = i;
			} else if (PAIR_NAME.equals(((TagInfo) home.activities.get(i)).getName())) {
				pairAt = i;
			}
		}
		assertTrue("the new tag is listed", mine >= 0);
		// a row shown for a tag of two, then reused for a tag of one, keeps no avatar of the second user
		final int pair = pairAt;
		final View row = grid.getAdapter().getView(pair, null, grid);
		final ImageView second = (ImageView) row.findViewById(R.id.active_user_small_1);
		// Waits until the reused row shows the pair's second avatar, so the check below proves
		// that binding a one-member tag clears it.
		waitFor(() -> grid.getAdapter().getView(pair, row, grid) == row && second.getDrawable() instanceof BitmapDrawable);
		assertEquals(row, grid.getAdapter().getView(mine, row, grid));
		assertFalse(second.getDrawable() instanceof BitmapDrawable);
		// A fresh view for the click, so the reused row's state plays no part.
		grid.getAdapter().getView(mine, null, grid).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(GuysActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(TAG_NAME, next.getStringExtra("tag"));
		assertEquals("" + ((TagInfo) home.activities.get(mine)).getId(), next.getStringExtra("tagid"));

		next = tapAd(home, "link" + STAMP);
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://www.example.com/" + STAMP, next.getDataString());
		next = tapAd(home, "tag" + STAMP);
		assertEquals(GuysActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("tag" + STAMP, next.getStringExtra("tag"));
		assertEquals(String.valueOf(tagId), next.getStringExtra("tagid"));
		// The viewer is put at the seeded users' location before the members list opens.
		Appdata.getInstance().setLatitude("39.9");
		Appdata.getInstance().setLongitude("116.4");
		final GuysActivity members = Robolectric.buildActivity(GuysActivity.class, next).setup().get();
		waitFor(() -> members.loadingLayout.getVisibility() == View.GONE);
		assertFalse(members.fetcher.hasNoMatch()); // the ad's text is no tag name: its tag id finds the members
		// Only other created TAG_NAME, so the tag ad lists exactly one member.
		assertEquals(1, members.entries.size());
		assertEquals(other, ((UserAdvertisement) members.entries.get(0)).getUid());
		next = tapAd(home, "user" + STAMP);
		assertEquals(CircleViewFlowActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(other, next.getIntExtra("uid", 0));
		assertEquals("她", next.getStringExtra("userName"));
		// An ad pointing at the viewer opens PersonActivity, not a card.
		assertEquals(PersonActivity.class.getName(), tapAd(home, "self" + STAMP).getComponent().getClassName());

		home.findViewById(R.id.home_person).performClick();
		assertEquals(PersonActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.home_search_date).performClick();
		assertEquals(SearchDateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.home_event).performClick();
		assertEquals(Event.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.home_search).performClick();
		assertEquals(Search.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.home_fabu).performClick();
		assertEquals(FabuActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
