package com.selrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.selrelor.api.ServiceClient;
import com.selrelor.stub.ApiServer;
import com.selrovia.core.SessionManager;
import com.selrovia.model.TagEntry;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Event (闪聚): the server's hot tags on the tag buttons; "more" opens MorePlay with its list, paging and search. */
@RunWith(RobolectricTestRunner.class)
public final class EventTest {
	/**
	 * Checks before idling, so a check that is already true returns without idling. Fails once 10
	 * s have passed.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** a new user on the stub server, logged in as the app's session */
	static int login() throws Exception {
		ApiServer.start();
		// The nanoTime email keeps every call's user distinct.
		int id = ApiServer.addUser("b" + System.nanoTime() + "@example.com", "pw123456", "小B", "1", "1990-01-01", 39.9, 116.4);
		SessionManager.getInstance().setCurrentUser(ServiceClient.getUser(id));
		return id;
	}

	@Test
	public void hotTagsOnButtonsOpenTheirNearbyList() throws Exception {
		// Unique per run; the modulo keeps the name short.
		String hotName = "热" + System.nanoTime() % 100000;
		// Two different users create the same name, so the tag has two members; the wait below
		// expects it among the 17 labels.
		login();
		ServiceClient.createActiveTag(hotName, "");
		login();
		ServiceClient.createActiveTag(hotName, "");
		final Event event = Robolectric.buildActivity(Event.class).setup().get();
		// The labels are txt_1 to txt_17, looked up by name because their ids are numbered.
		final TextView[] labels = new TextView[17];
		for (int i = 0; i < 17; i++)
			labels[i] = (TextView) event.findViewById(event.getResources().getIdentifier("txt_" + (i + 1), "id", event.getPackageName()));
		waitFor(() -> {
			for (TextView label : labels)
				if (label.getText().toString().equals(hotName))
					return true;
			return false;
		});
		// Order matters: button i goes with label txt_(i+1) and list entry i, so the ids jump from
		// biaoqing_9 to biaoqing_11, 22, … 88.
		int[] buttons = { R.id.biaoqing_1, R.id.biaoqing_2, R.id.biaoqing_3, R.id.biaoqing_4, R.id.biaoqing_5, R.id.biaoqing_6,
				R.id.biaoqing_7, R.id.biaoqing_8, R.id.biaoqing_9, R.id.biaoqing_11, R.id.biaoqing_22, R.id.biaoqing_33,
				R.id.biaoqing_44, R.id.biaoqing_55, R.id.biaoqing_66, R.id.biaoqing_77, R.id.biaoqing_88 };
		for (int i = 0; i < 17; i++) {
			TagEntry tag = (TagEntry) event.eventList.getList().get(i);
			assertEquals(tag.getName(), labels[i].getText().toString());
			event.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(event).getNextStartedActivity();
			assertEquals(GuysActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(tag.getName(), next.getStringExtra("tag"));
			assertEquals(String.valueOf(tag.getId()), next.getStringExtra("tagid"));
			// The default is true, so false here means the extra was set to false.
			assertFalse(next.getBooleanExtra("isnearby", true));
		}
	}

	@Test
	public void morePlayListsPagesOpensAndChecksSearch() throws Exception {
		ApiServer.start();
		Event event = Robolectric.buildActivity(Event.class).setup().get();
		event.findViewById(R.id.biaoqing_99).performClick();
		Intent open = shadowOf(event).getNextStartedActivity();
		final MorePlay more = Robolectric.buildActivity(MorePlay.class, open).setup().get();
		waitFor(() -> more.loadingLayout.getVisibility() == View.GONE);
		ListView list = (ListView) more.findViewById(R.id.date_list);
		// Five tags per page, and load more adds the next five at once with no wait.
		assertEquals(5, list.getAdapter().getCount());
		more.findViewById(R.id.load_more).performClick();
		assertEquals(10, list.getAdapter().getCount());

		TagEntry sixth = (TagEntry) more.items.get(5);
		assertEquals(sixth.getName(), ((TextView) list.getAdapter().getView(5, null, list).findViewById(R.id.date_name)).getText().toString());
		shadowOf(list).performItemClick(5);
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(sixth.getName(), next.getStringExtra("tag"));
		assertEquals(String.valueOf(sixth.getId()), next.getStringExtra("tagid"));

		EditText box = (EditText) more.findViewById(R.id.searchBox);
		// A one-letter query is rejected with a dialog and starts no activity.
		box.setText("a");
		more.findViewById(R.id.searchBtn).performClick();
		assertNull(shadowOf(more).getNextStartedActivity());
		assertEquals("约会内容不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		box.setText("踢球");
		more.findViewById(R.id.searchBtn).performClick();
		next = shadowOf(more).getNextStartedActivity();
		assertEquals(GuysActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("踢球", next.getStringExtra("tag"));
	}
}
