package com.selrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.selrelor.api.ServiceClient;
import com.selrelor.stub.ApiServer;
import com.selrovia.model.TagEntry;
import com.selrovia.model.TagInfo;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Publishing date tags: NewDate (typed or listed, handed back to the opener) and FabuActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
public final class NewDateTest {
	/** the id of this user's log of the tag on the server (the id the user's date list holds), or null */
	static String published(int user, int tagId) {
		// The int argument is boxed to Integer for equals, so a log matches only if the server
		// stores userID and actdictid as Integer values.
		for (Map<String, Object> log : ApiServer.actives())
			if (log.get("userID").equals(user) && log.get("actdictid").equals(tagId))
				return String.valueOf(log.get("actlogid"));
		// Null means this user has no log of the tag, which is what the assertNotNull checks rely
		// on.
		return null;
	}

	static int tagId(String name) throws Exception {
		// Only the first 1000 hot tags are searched. An unknown name gives -1, and published then
		// returns null.
		for (Object t : ServiceClient.getHotTags(1000).getList())
			if (((TagEntry) t).getName().equals(name))
				return ((TagEntry) t).getId();
		return -1;
	}

	@Test
	public void publishTypedTagReturnsItToTheOpener() throws Exception {
		int me = EventTest.login();
		PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
		person.findViewById(R.id.button_post).performClick();
		Intent open = shadowOf(person).getNextStartedActivity();
		final NewDate date = Robolectric.buildActivity(NewDate.class, open).setup().get();
		EditText box = (EditText) date.findViewById(R.id.searchBox);
		// An empty box is refused on the spot: the dialog is read right after the click, with no
		// waiting.
		box.setText("");
		date.findViewById(R.id.searchBtn).performClick();
		assertEquals("约会内容不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Blank-but-not-empty text passes the first check and is refused later by work that posts
		// back to the UI thread, with a different message, so it must be waited for.
		box.setText("   ");
		date.findViewById(R.id.searchBtn).performClick();
		EventTest.waitFor(() -> "活动不能为空".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertFalse(date.isFinishing());

		// The nanoTime suffix keeps the name new in each run, so tagId finds the tag created here.
		// Modulo 100000 makes a clash unlikely but not impossible.
		String name = "放风筝" + System.nanoTime() % 100000;
		box.setText(name);
		date.findViewById(R.id.searchBtn).performClick();
		EventTest.waitFor(date::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(date).getResultCode());
		// The "tag" extra holds the id of the user's log, not the dictionary id of the tag.
		assertEquals(published(me, tagId(name)), shadowOf(date).getResultIntent().getStringExtra("tag"));
		// The result is handed back by hand because the two activities were built separately.
		shadowOf(person).receiveResult(open, Activity.RESULT_OK, shadowOf(date).getResultIntent());
		// The new date lands at the top of the opener's list.
		assertEquals(name, ((Map) person.items.get(0)).get("viewspot"));
		assertEquals(published(me, tagId(name)), ((Map) person.items.get(0)).get("tagid"));
	}

	@Test
	public void listedTagsPageAndPublishTheTappedOne() throws Exception {
		// Eleven tags, each created after a fresh login, so there is more than one page of ten.
		for (int i = 0; i < 11; i++) {
			EventTest.login();
			ServiceClient.createActiveTag("列表" + i + "-" + System.nanoTime() % 100000, "");
		}
		int me = EventTest.login();
		final NewDate date = Robolectric.buildActivity(NewDate.class).setup().get();
		final ListView list = (ListView) date.findViewById(R.id.date_list);
		// The first page holds exactly ten, and load_more must fetch the rest.
		EventTest.waitFor(() -> list.getAdapter().getCount() == 10);
		date.findViewById(R.id.load_more).performClick();
		EventTest.waitFor(() -> list.getAdapter().getCount() > 10);

		TagInfo tapped = (TagInfo) list.getAdapter().getItem(1);
		// Clicking the row's own view exercises the listener set on it.
		list.getAdapter().getView(1, null, list).performClick();
		EventTest.waitFor(date::isFinishing);
		Intent back = shadowOf(date).getResultIntent();
		assertEquals(tapped.getName(), back.getStringExtra("str1"));
		assertEquals(published(me, tapped.getId()), back.getStringExtra("tag"));
	}

	@Test
	public void fabuButtonsCreateActiveTags() throws Exception {
		int me = EventTest.login();
		FabuActivity fabu = Robolectric.buildActivity(FabuActivity.class).setup().get();
		fabu.findViewById(R.id.EatButton).performClick();
		assertNotNull(published(me, tagId("吃个饭")));
		String want = "看展览" + System.nanoTime() % 100000;
		((EditText) fabu.findViewById(R.id.main_want_editText)).setText(want);
		fabu.findViewById(R.id.ChatButton).performClick();
		assertNotNull(published(me, tagId(want)));
	}
}
