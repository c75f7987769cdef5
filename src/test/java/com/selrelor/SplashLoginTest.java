package com.selrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import com.selrelor.stub.ApiServer;
import com.selrovia.TopBar;
import com.selrovia.core.SessionManager;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Splash and auto-login, the welcome screen, Login and Forgetpwd against the stub server. */
@RunWith(RobolectricTestRunner.class)
public final class SplashLoginTest {
	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		// SessionManager is a singleton that outlives each test. Its private loggedIn flag is
		// reset so the splash does not skip login.
		Field f = SessionManager.class.getDeclaredField("loggedIn");
		f.setAccessible(true);
		f.setBoolean(SessionManager.getInstance(), false);
	}

	static SharedPreferences prefs() {
		// The preference file the app itself uses. Mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0);
	}

	static String newUser(String password) {
		String email = "a" + System.nanoTime() + "@example.com";
		ApiServer.addUser(email, password, "小A", "1", "1990-05-03", 39.9, 116.4);
		return email;
	}

	/** the next activity the app starts (waits while background threads work) */
	static Intent next() throws Exception {
		// Each pass advances the main looper by 100 ms of simulated time so delayed posts, such as
		// the splash timer, fire. The application-wide queue sees starts from any activity.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null) return i;
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Names the latest dialog's message, which usually explains why nothing started.
		throw new AssertionError("nothing started" + (d == null ? "" : ": " + shadowOf(d).getMessage()));
	}

	static void assertNext(Class<?> type) throws Exception {
		assertEquals(type.getName(), next().getComponent().getClassName());
	}

	/** the latest dialog, once background work (or the splash) has shown it with this message (or title) */
	static AlertDialog dialog(String message) throws Exception {
		// Matches either message or title. isShowing keeps an older, dismissed dialog from
		// matching.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d.isShowing() && (message.equals(String.valueOf(shadowOf(d).getMessage()))
					|| message.equals(String.valueOf(shadowOf(d).getTitle())))) return d;
		}
		throw new AssertionError("no dialog: " + message);
	}

	static void ok(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void flash() {
		Robolectric.buildActivity(FlashScreen.class).setup();
	}

	/** the app as a new user starts it: the splash (which hands the device data to Appdata) leads to ShowGirl */
	static void launched() throws Exception {
		// clear() drops any saved login, so the splash has to lead to ShowGirl.
		prefs().edit().clear().putBoolean("isfirst", false).commit();
		flash();
		assertNext(ShowGirl.class);
	}

	@Test
	public void splashWithoutSavedLoginOpensShowGirl() throws Exception {
		launched();
	}

	@Test
	public void splashAutoLoginOpensTabs() throws Exception {
		String email = newUser("pw1234");
		prefs().edit().putBoolean("prefAutoStartKey", true).putString("account", email).putString("password", "pw1234").commit();
		flash();
		assertNext(SelrelorTabActivity.class);
		assertEquals(email, SessionManager.getInstance().getCurrentUser().getEmail());
	}

	@Test
	public void failedAutoLoginShowsDialogThenShowGirl() throws Exception {
		prefs().edit().putBoolean("prefAutoStartKey", true).putString("account", newUser("pw1234")).putString("password", "wrong1").commit();
		flash();
		AlertDialog d = dialog("提示");
		// Nothing starts until the dialog is acknowledged.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ok(d);
		assertNext(ShowGirl.class);
		prefs().edit().putString("password", "pw 12").commit(); // refused before the progress dialog is shown
		flash();
		ok(dialog("密码只能是数字或字母哦。"));
		assertNext(ShowGirl.class);
	}

	@Test
	public void showGirlOffersShortcutOnceAndOpensLoginAndReg() throws Exception {
		// Empty preferences: the first ShowGirl offers the shortcut and the second must not.
		prefs().edit().clear().commit();
		ShowGirl girl = Robolectric.buildActivity(ShowGirl.class).setup().get();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		// The shortcut relaunches the app through FlashScreen.
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(FlashScreen.class.getName(),
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		girl.findViewById(R.id.login).performClick();
		assertNext(Login.class);
		assertTrue(girl.isFinishing());

		// Without a reset, the first ShowGirl's dialog would still be the latest one.
		ShadowAlertDialog.reset();
		girl = Robolectric.buildActivity(ShowGirl.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		girl.findViewById(R.id.reg).performClick();
		assertNext(Reg.class);
	}

	static Login login(String account, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.username_edit)).setText(account);
		((EditText) login.findViewById(R.id.password_edit)).setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void loginSavesAccountAndOpensTabsWhichOfferANewerVersion() throws Exception {
		launched();
		String email = newUser("pw1234");
		// Reset in finally so other tests do not see the update prompt.
		ApiServer.setLatestVersion("selrelor_C2006_102");
		Login login;
		Intent tabs;
		try {
			login = login(email, "pw1234");
			tabs = next();
		} finally {
			ApiServer.setLatestVersion(null);
		}
		assertEquals(SelrelorTabActivity.class.getName(), tabs.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(email, prefs().getString("account", null));
		assertEquals("pw1234", prefs().getString("password", null));
		assertTrue(prefs().getBoolean("prefAutoStartKey", false));

		SelrelorTabActivity tab = Robolectric.buildActivity(SelrelorTabActivity.class, tabs).setup().get();
		ok(dialog("有新版本，是否更新?"));
		Intent download = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download URL is built from the version name.
		assertEquals("http://service.example/download/selrelor_C2006_102.apk", download.getDataString());
	}

	@Test
	public void loginChecksFailureForgotAndBack() throws Exception {
		launched();
		login("", "pw1234");
		ok(dialog("用户名或密码不能为空"));
		login("someone", "pw 12");
		ok(dialog("密码只能是数字或字母哦。"));
		Login login = login(newUser("pw1234"), "pw4321");
		dialog("提示");
		// The progress dialog is closed after a failed login.
		assertFalse(login.progressDialog.isShowing());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		login.findViewById(R.id.forget).performClick();
		assertNext(Forgetpwd.class);
		((TopBar) login.findViewById(R.id.top_bar)).getLeftButton().performClick();
		assertNext(ShowGirl.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void forgetpwdSendsResetAndShowsTheAnswer() throws Exception {
		String email = newUser("pw1234");
		Forgetpwd f = Robolectric.buildActivity(Forgetpwd.class).setup().get();
		((EditText) f.findViewById(R.id.username_edit)).setText(email);
		f.findViewById(R.id.findpwd).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // the request runs off the UI thread, its answer comes back through the looper
		ok(dialog("新密码已发送到你的邮箱，请查收。"));
		// The server records the password it mailed.
		assertNotNull(ApiServer.user(email).get("mailedPassword"));
		((EditText) f.findViewById(R.id.username_edit)).setText("nobody" + System.nanoTime() + "@example.com");
		f.findViewById(R.id.findpwd).performClick();
		ok(dialog("找回密码失败，请确认帐号是否正确。"));
		((TopBar) f.findViewById(R.id.top_bar)).getLeftButton().performClick();
		assertTrue(f.isFinishing());
	}
}
