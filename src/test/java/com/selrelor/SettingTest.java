package com.selrelor;

import static com.selrelor.RegistrationTest.bar;
import static com.selrelor.RegistrationTest.type;
import static com.selrelor.RegistrationTest.waitFor;
import static com.selrelor.SplashLoginTest.assertNext;
import static com.selrelor.SplashLoginTest.dialog;
import static com.selrelor.SplashLoginTest.ok;
import static com.selrelor.SplashLoginTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import com.selrelor.stub.ApiServer;
import com.selrovia.ConversationActivity;
import com.selrovia.UserListActivity;
import com.selrovia.core.SessionManager;
import com.selrovia.util.PasswordHasher;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Setting (alerts, online, its rows, logout), AboutActivity and ModifyPwd against the stub server. */
@RunWith(RobolectricTestRunner.class)
public final class SettingTest {
	@Before
	public void setUp() throws Exception {
		ApiServer.start();
		// A saved login, so logout and password changes can be seen clearing it.
		prefs().edit().clear().putString("account", "x@example.com").putString("password", "pw123456")
				.putBoolean("prefAutoStartKey", true).commit();
	}

	static void assertOpens(Setting s, int row, Class<?> type) throws Exception {
		s.findViewById(row).performClick();
		assertNext(type);
	}

	@Test
	public void settingTogglesAlertsAndOnlineAndOpensItsScreens() throws Exception {
		EventTest.login();
		Setting s = Robolectric.buildActivity(Setting.class).setup().get();
		CheckBox alert = (CheckBox) s.findViewById(R.id.setting_alert_check);
		CheckBox sound = (CheckBox) s.findViewById(R.id.setting_sound_check);
		// Each getBoolean default is the opposite of the expected value, so a key that was never
		// written fails the check.
		alert.performClick();
		assertFalse(prefs().getBoolean("newmessagealert", true));
		// With alerts off, the sound box is disabled.
		assertFalse(sound.isEnabled());
		alert.performClick();
		assertTrue(prefs().getBoolean("newmessagealert", false));
		assertTrue(sound.isEnabled());
		sound.performClick();
		assertFalse(prefs().getBoolean("soundalert", true));
		s.findViewById(R.id.is_online).performClick();
		assertFalse(prefs().getBoolean("is_online", true));

		assertOpens(s, R.id.setting_blacklist, UserListActivity.class);
		assertOpens(s, R.id.setting_changepwd, ModifyPwd.class);
		assertOpens(s, R.id.setting_yijian, ConversationActivity.class);
		assertOpens(s, R.id.setting_about, AboutActivity.class);
		// assertOpens checks only the intent, so About is built separately.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于", bar(about).getTitleView().getText().toString());
		bar(about).getLeftButton().performClick();
		assertTrue(about.isFinishing());
		bar(s).getLeftButton().performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void logoutClearsThePasswordAndTheTabsFallBackToShowGirl() throws Exception {
		EventTest.login();
		Setting s = Robolectric.buildActivity(Setting.class).setup().get();
		s.findViewById(R.id.setting_logout).performClick();
		ok(dialog("退出后将无法收到别人的消息，别人也无法找到你，确定要退出吗？"));
		assertEquals("", prefs().getString("password", null));
		assertFalse(prefs().getBoolean("prefAutoStartKey", true));
		// 100 is also the code ModifyPwd returns after a successful change.
		assertEquals(100, shadowOf(s).getResultCode());
		assertTrue(s.isFinishing());
		// With the auto-start login cleared, the tabs send the user to ShowGirl.
		Robolectric.buildActivity(SelrelorTabActivity.class).setup();
		assertNext(ShowGirl.class);
	}

	static ModifyPwd modify(String old, String now) {
		ModifyPwd m = Robolectric.buildActivity(ModifyPwd.class).setup().get();
		type(m, R.id.username_edit, old);
		type(m, R.id.password_edit, now);
		m.findViewById(R.id.submit).performClick();
		return m;
	}

	static String serverPassword() {
		// Looks up the logged-in user's stored password on the server.
		return (String) ApiServer.users().stream().filter(u -> u.get("userID").equals(SessionManager.getInstance().getCurrentUserId()))
				.findFirst().get().get("password");
	}

	@Test
	public void modifyPwdChangesThePasswordOnTheServerThenShowGirl() throws Exception {
		SplashLoginTest.launched();
		EventTest.login();
		ModifyPwd m = modify("pw123456", "newpw99");
		assertFalse(m.isFinishing()); // the request runs off the UI thread, its answer comes back through the looper
		assertNext(ShowGirl.class);
		// The server keeps the hash, not the plain text.
		assertEquals(PasswordHasher.hash("newpw99"), serverPassword());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// Cleared so the next start does not log in with the old password.
		assertEquals("", prefs().getString("password", null));
		assertEquals(100, shadowOf(m).getResultCode());
		assertTrue(m.isFinishing());
	}

	@Test
	public void modifyPwdChecksWrongOldPasswordAndForgotLink() throws Exception {
		SplashLoginTest.launched();
		EventTest.login();
		String before = serverPassword();
		// Local checks in order: empty old password, short new one, a character that is neither
		// letter nor digit.
		modify("", "newpw99");
		ok(dialog("旧密码不能为空"));
		modify("pw123456", "abc");
		ok(dialog("新密码不能少于4位"));
		modify("pw123456", "new pw99");
		ok(dialog("密码只能是数字或字母哦。"));
		ModifyPwd m = modify("wrong99", "newpw99");
		// A wrong old password is caught only by the server, so its toast is awaited.
		waitFor(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, serverPassword());
		assertFalse(m.isFinishing());
		m.findViewById(R.id.forget).performClick();
		assertNext(Forgetpwd.class);
	}
}
