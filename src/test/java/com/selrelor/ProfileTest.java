package com.selrelor;

import static com.selrelor.HomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.selrelor.api.ServiceClient;
import com.selrelor.stub.ApiServer;
import com.selrovia.TopBar;
import com.selrovia.core.ApiClient;
import com.selrovia.core.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Own profile, profile editor, another user's profile, image viewer. */
@RunWith(RobolectricTestRunner.class)
public final class ProfileTest {
	/**
	 * Fixed once per class load. Base 36 keeps it short.
	 */
	private static final String STAMP = Long.toString(System.nanoTime(), 36);
	private String email;

	@Before
	public void login() throws Exception {
		ApiServer.start();
		// nanoTime plus STAMP keeps each test's email apart on the shared server.
		email = "me" + System.nanoTime() + STAMP + "@p.example";
		// Gender "2" and this birthday produce the age line that ownProfileShowsTheLoggedInUser
		// matches.
		final int me = ApiServer.addUser(email, "pw", "小红", "2", "1990-05-03", 39.9, 116.4);
		// ServiceClient acts for the session's current user, so that user must be set before the
		// calls below.
		SessionManager.getInstance().setCurrentUser(ApiClient.getUser(me, null));
		// The birthday is sent unpadded, as the app's own form would send it.
		ServiceClient.updateUser("小红", "1990-5-3", "爱喝咖啡");
		// One tag, so the profile's items hold exactly one entry.
		ServiceClient.createActiveTag("喝喝咖啡", "");
		// Loaded again so the session carries the description just saved on the server.
		SessionManager.getInstance().setCurrentUser(ApiClient.getUser(me, null));
	}

	private static String text(final Activity activity, final int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void ownProfileShowsTheLoggedInUser() {
		final PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
		assertEquals("小红", text(person, R.id.screen_name));
		assertEquals("闪号:" + ApiServer.user(email).get("shanCode"), text(person, R.id.flash_num));
		// Any age is accepted, so the test does not depend on today's date.
		assertTrue(text(person, R.id.age), text(person, R.id.age).matches("女,\\d+岁, 金牛座"));
		assertEquals("签名：爱喝咖啡", text(person, R.id.qianming));
		assertEquals(1, person.items.size());
		assertEquals("喝喝咖啡", ((HashMap) person.items.get(0)).get("viewspot"));
	}

	@Test
	public void profileEditorSavesToTheServerAndUpdatesTheProfile() {
		final PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
		person.findViewById(R.id.layout_profile).performClick();
		// The editor is opened for a result, and that result is delivered back below.
		final Intent open = shadowOf(person).getNextStartedActivityForResult().intent;
		final ProfileEditActivity editor = Robolectric.buildActivity(ProfileEditActivity.class, open).setup().get();
		assertEquals("小红", editor.usernameEdit.getText().toString());
		assertEquals("爱喝咖啡", editor.descEdit.getText().toString());

		editor.ageEdit.performClick();
		waitForDialog();
		final DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based: 11 is December, saved as 1992-12-25.
		picker.updateDate(1992, 11, 25);
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		assertTrue(editor.ageLabel, editor.ageLabel.endsWith("摩羯座"));
		editor.usernameEdit.setText("小红红");
		editor.descEdit.setText("新签名");
		((TopBar) editor.findViewById(R.id.top_bar)).getRightButton().performClick();

		final Map<String, Object> saved = ApiServer.user(email);
		assertEquals("小红红", saved.get("screenName"));
		assertEquals("1992-12-25", saved.get("birthday"));
		assertEquals("新签名", saved.get("description"));
		// The editor answers with 200, not RESULT_OK. The same code is passed on to the profile
		// below.
		assertEquals(200, shadowOf(editor).getResultCode());
		assertTrue(editor.isFinishing());

		shadowOf(person).receiveResult(open, 200, shadowOf(editor).getResultIntent());
		assertEquals("小红红", text(person, R.id.screen_name));
		// The profile's age line is the gender prefix followed by the editor's label.
		assertEquals("女," + editor.ageLabel, text(person, R.id.age));
		assertEquals("签名:新签名", text(person, R.id.qianming));
	}

	/**
	 * waitFor declares InterruptedException. It is turned into an AssertionError so the calling
	 * test need not declare it.
	 */
	private static void waitForDialog() {
		try {
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void newUsersProfileLoadsByUid() throws Exception {
		final String other = "he" + STAMP + "@p.example";
		final int uid = ApiServer.addUser(other, "pw", "小明", "1", "1988-08-08", 39.9, 116.4); // registered, never logged in
		final PerActivity per = Robolectric.buildActivity(PerActivity.class, new Intent().putExtra("uid", uid)).setup().get();
		assertEquals("小明", text(per, R.id.screen_name));
		assertEquals("小明", ((TopBar) per.findViewById(R.id.top_bar)).getTitleView().getText().toString());
		assertEquals("闪号:" + ApiServer.user(other).get("shanCode"), text(per, R.id.flash_num));
		assertTrue(text(per, R.id.age), text(per, R.id.age).matches("男,\\d+岁, 狮子座"));
		// This user has no description.
		assertEquals("这家伙很懒，什么都没留下...", text(per, R.id.qianming));
	}

	@Test
	public void profileTheServerCannotFindShowsTheErrorAndCloses() {
		// A uid the stub server does not have.
		final PerActivity per = Robolectric.buildActivity(PerActivity.class, new Intent().putExtra("uid", 987654321)).setup().get();
		assertTrue(per.isFinishing());
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imageViewerWithoutUrlCloses() {
		final ViewImages viewer = Robolectric.buildActivity(ViewImages.class, new Intent().putExtra("url", "")).setup().get();
		assertTrue(viewer.isFinishing());
	}
}
