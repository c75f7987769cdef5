package com.selrelor;

import static com.selrelor.SplashLoginTest.assertNext;
import static com.selrelor.SplashLoginTest.dialog;
import static com.selrelor.SplashLoginTest.next;
import static com.selrelor.SplashLoginTest.ok;
import static com.selrelor.SplashLoginTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import com.selrelor.stub.ApiServer;
import com.selrovia.TopBar;
import com.selrovia.core.SessionManager;
import com.selrovia.model.User;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration: Reg (checks, confirm, taken email) → Reg2 (gender, birthday, avatar, register) → Reg3 (dates) → RegUpphoto → tabs. */
@RunWith(RobolectricTestRunner.class)
public final class RegistrationTest {
	@Before
	public void setUp() throws Exception {
		ApiServer.start();
	}

	static TopBar bar(Activity a) {
		return (TopBar) a.findViewById(R.id.top_bar);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Polls every 20 ms for up to 10 s, running the main looper between checks so that results
	 * posted from background threads are delivered. It checks before it first idles.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** the gallery the app asks for: it answers with a photo file */
	static void pickPhoto(Activity a) throws Exception {
		// A real JPEG, so the app can decode and upload it.
		File photo = File.createTempFile("photo", ".jpg");
		try (FileOutputStream f = new FileOutputStream(photo)) {
			Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		pickPhoto(a, photo);
	}

	/** the gallery answers with this file (which may be gone) */
	static void pickPhoto(Activity a, File photo) throws Exception {
		// Item 0 of the photo chooser is the gallery. The chooser dialog must already be showing.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = next();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Lets the work started in onActivityResult run to its end.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Reg reg(String email, String nickname, String password) {
		Reg reg = Robolectric.buildActivity(Reg.class).setup().get();
		type(reg, R.id.email_edit, email);
		type(reg, R.id.nickname_edit, nickname);
		type(reg, R.id.password_edit, password);
		bar(reg).getRightButton().performClick();
		return reg;
	}

	@Test
	public void registerThroughRegAndReg2OpensReg3() throws Exception {
		// Starts from cleared preferences, so the saved-account checks below see only this
		// registration.
		SplashLoginTest.launched();
		String email = "r" + System.nanoTime() + "@example.com";
		Reg reg = reg(email, "小R", "pw1234");
		ok(dialog("确定用" + email + " 这个邮箱作为你的注册帐号？"));
		Intent toReg2 = next();
		Reg2 reg2 = Robolectric.buildActivity(Reg2.class, toReg2).setup().get();

		reg2.findViewById(R.id.female).performClick();
		reg2.findViewById(R.id.birthday_edit).performClick();
		// Month 6 is zero-based July, hence 1995-07-15 on the server.
		reg2.pickerHelper.updateDate(1995, 6, 15);
		reg2.pickerHelper.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(((EditText) reg2.findViewById(R.id.birthday_edit)).getText().toString().endsWith("岁   巨蟹座"));
		reg2.findViewById(R.id.img_avatar).performClick();
		pickPhoto(reg2);
		type(reg2, R.id.edit_repeat, "pw1234");
		bar(reg2).getRightButton().performClick();

		AlertDialog notice = dialog("消息提示");
		Map<String, Object> user = ApiServer.user(email);
		assertEquals("注册成功！你的闪号是 " + user.get("shanCode") + "。欢迎来到闪聚大家庭！", shadowOf(notice).getMessage().toString());
		assertEquals("小R", user.get("screenName"));
		assertEquals("2", user.get("gender"));
		assertEquals("1995-07-15", user.get("birthday"));
		// The uploaded avatar must have replaced the error placeholder.
		assertNotEquals(SessionManager.getInstance().getErrorPicUrl(), user.get("profileImageUrl"));
		assertEquals(email, prefs().getString("account", null));
		assertEquals("pw1234", prefs().getString("password", null));
		assertTrue(prefs().getBoolean("prefAutoStartKey", false));

		ok(notice);
		assertEquals(Activity.RESULT_OK, shadowOf(reg2).getResultCode());
		assertTrue(reg2.isFinishing());
		assertNext(Reg3.class);
		// Reg closes itself once Reg2 reports RESULT_OK.
		shadowOf(reg).receiveResult(toReg2, Activity.RESULT_OK, null);
		assertTrue(reg.isFinishing());
	}

	@Test
	public void regAndReg2ChecksTakenEmailAndBirthdayBounds() throws Exception {
		// Each row: email, nickname, password, expected message. All of these are refused before
		// any request is made.
		String[][] bad = { { "", "n", "pw1234", "还没输入常用邮箱地址作为你的闪聚帐号哦。" },
				{ "abc", "n", "pw1234", "是不是一不小心输错了邮箱地址哦？" }, { "a@b", "n", "pw1234", "是不是一不小心输错了邮箱地址哦？" },
				{ "a@example.com", "", "pw1234", "昵称还没有填写，大家不知道怎么称呼你哦" },
				{ "a@example.com", "n", "pw1", "你输入的密码为空或过于简单哦" }, { "a@example.com", "n", "pw 1234", "密码只能是数字或字母哦。" } };
		for (String[] c : bad) {
			reg(c[0], c[1], c[2]);
			ok(dialog(c[3]));
		}
		String taken = "t" + System.nanoTime() + "@example.com";
		ApiServer.addUser(taken, "pw1234", "小T", "1", "1990-01-01", 39.9, 116.4);
		Reg reg = reg(taken, "n", "pw1234");
		ok(dialog("确定用" + taken + " 这个邮箱作为你的注册帐号？"));
		// A taken email is detected only after the confirmation, by the server.
		ok(dialog("你的邮箱已经注册过"));
		bar(reg).getLeftButton().performClick();
		assertNext(ShowGirl.class);

		// Reg2 built without an intent compares the repeated password with selfUser's password.
		User self = new User();
		self.setPassword("pw1234");
		SessionManager.getInstance().selfUser = self;
		Reg2 reg2 = Robolectric.buildActivity(Reg2.class).setup().get();
		type(reg2, R.id.edit_repeat, "pw4321");
		bar(reg2).getRightButton().performClick();
		ok(dialog("两次输入的密码不一致哦。"));
		type(reg2, R.id.edit_repeat, "pw1234");
		bar(reg2).getRightButton().performClick();
		ok(dialog("还没有设置头像哦，上传一张照片吧。"));
		// The later 2020 date is refused. The picker and the static fields keep the 2000 date, and
		// birthMonth holds the zero-based month.
		reg2.pickerHelper.updateDate(2000, 1, 2);
		reg2.pickerHelper.updateDate(2020, 5, 5);
		assertEquals(2000, reg2.pickerHelper.getDatePicker().getYear());
		assertEquals(2000, Reg2.birthYear);
		assertEquals(1, Reg2.birthMonth);
	}

	@Test
	public void reg3AddsDatesFromNewDateReplacingSameNamedOnesThenLeadsToRegUpphoto() throws Exception {
		int me = EventTest.login();
		Reg3 reg3 = Robolectric.buildActivity(Reg3.class).setup().get();
		ListView list = (ListView) reg3.findViewById(R.id.date_list);
		String name = "看电影" + System.nanoTime() % 100000;
		// Publishing the same name twice must replace the row, not add one.
		for (String each : new String[] { name, name, "喝喝咖啡" }) { // the last one is Reg3's first row
			reg3.findViewById(R.id.button_post).performClick();
			Intent toNewDate = next();
			NewDate date = Robolectric.buildActivity(NewDate.class, toNewDate).setup().get();
			type(date, R.id.searchBox, each);
			date.findViewById(R.id.searchBtn).performClick();
			waitFor(date::isFinishing);
			shadowOf(reg3).receiveResult(toNewDate, shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());
		}
		// Two rows: the replaced first row and the new name.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("喝喝咖啡", ((HashMap) list.getAdapter().getItem(0)).get("viewspot"));
		assertEquals(name, ((HashMap) list.getAdapter().getItem(1)).get("viewspot"));
		int logs = 0;
		for (Map<String, Object> log : ApiServer.actives())
			if (log.get("userID").equals(me) && log.get("actdictid").equals(NewDateTest.tagId(name))) logs++;
		assertEquals(1, logs);
		// Tapping a row toasts its name.
		list.performItemClick(null, 1, 0);
		assertEquals(name, ShadowToast.getTextOfLatestToast());
		bar(reg3).getLeftButton().performClick();
		assertNext(RegUpphoto.class);
		assertTrue(reg3.isFinishing());
	}

	static int photosOf(int user) {
		int n = 0;
		for (Map<String, Object> p : ApiServer.photos())
			if (p.get("userID").equals(user)) n++;
		return n;
	}

	@Test
	public void regUpphotoUploadsSetsAvatarViewsDeletesThenTabs() throws Exception {
		SplashLoginTest.launched();
		int me = EventTest.login();
		// Reset in finally so later steps and tests see a working server.
		ApiServer.setApiDown(true);
		try {
			Robolectric.buildActivity(RegUpphoto.class).setup(); // its photo list can't be had: a toast says so
		} finally {
			ApiServer.setApiDown(false);
		}
		assertNotNull(ShadowToast.getTextOfLatestToast());
		RegUpphoto up = Robolectric.buildActivity(RegUpphoto.class).setup().get();
		GridView grid = (GridView) up.findViewById(R.id.PhoneImageGrid);
		assertEquals(0, grid.getAdapter().getCount());
		bar(up).getRightButton().performClick();
		pickPhoto(up, new File("gone.jpg")); // a gallery entry whose file is missing: nothing to upload
		assertEquals(0, photosOf(me));
		// A plain file sits where the camera folder should be, so creating the folder fails.
		new File(Environment.getExternalStorageDirectory(), "selrelor").createNewFile(); // no folder for the camera
		bar(up).getRightButton().performClick();
		// Item 1 of the chooser is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("is not a directory!"));
		bar(up).getRightButton().performClick();
		pickPhoto(up);
		// The upload finishes off the UI thread, so the grid is polled.
		waitFor(() -> ((GridView) up.findViewById(R.id.PhoneImageGrid)).getAdapter().getCount() == 1);
		assertEquals(1, photosOf(me));

		grid = (GridView) up.findViewById(R.id.PhoneImageGrid);
		String url = null;
		// This user has only one photo here, so the loop finds its url.
		for (Map<String, Object> p : ApiServer.photos())
			if (p.get("userID").equals(me)) url = (String) p.get("url");
		grid.performItemClick(null, 0, 0);
		// On a photo, item 1 sets it as the avatar, item 2 opens the viewer and item 0 deletes it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(url, ApiServer.users().stream().filter(u -> u.get("userID").equals(me)).findFirst().get().get("profileImageUrl"));
		grid.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent view = next();
		assertEquals(ViewImages.class.getName(), view.getComponent().getClassName());
		assertEquals(url, view.getStringExtra("url"));
		grid.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(0, photosOf(me));
		assertEquals(0, ((GridView) up.findViewById(R.id.PhoneImageGrid)).getAdapter().getCount());

		bar(up).getLeftButton().performClick();
		assertNext(SelrelorTabActivity.class);
	}
}
