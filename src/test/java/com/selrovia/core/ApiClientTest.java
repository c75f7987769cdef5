package com.selrovia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.selrelor.Appdata;
import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;
import com.selrelor.stub.ApiServer;
import com.selrovia.model.Photo;
import com.selrovia.model.RelationInfo;
import com.selrovia.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApiClient, ServiceClient, SessionManager and UserManager against the stub server. */
@RunWith(RobolectricTestRunner.class)
public final class ApiClientTest {
	@Before
	public void setUp() {
		ApiServer.start();
	}

	private static String email() {
		return "infra" + System.nanoTime() + "@example.com";
	}

	private static String login(double lat, double lng) throws ApiException {
		final String email = email();
		ApiServer.addUser(email, "abc123", "小I", "2", "1992-03-04", lat, lng);
		SessionManager.getInstance().login(email, "abc123");
		return email;
	}

	@Test
	public void registeredUserLogsInWithTheSameChatPasswordAndIsShownByBothClients() throws Exception {
		final SessionManager session = SessionManager.getInstance();
		final String email = email();
		session.selfUser = new User();
		session.selfUser.setEmail(email);
		session.selfUser.setNickname("小红");
		session.selfUser.setPassword("abc123");
		session.selfUser.setPasswordHash("e99a18c428cb38d5f260853678922e03"); // Reg.md5("abc123")
		session.selfUser.setGender("2");
		session.selfUser.setBirthday(new Date(90, 4, 3));
		session.selfUser.setDescription("你好");
		final User created = session.uploadAvatar(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		assertTrue(created.getAvatarUrl().toString().startsWith("http://img.service.example/"));

		session.login(email, "abc123");
		assertEquals(created.getId(), session.getCurrentUserId());
		assertEquals(session.selfUser.getChatPassword(), Appdata.getInstance().getCity());

		final User viaService = ServiceClient.getUser(created.getId());
		final User viaApi = ApiClient.getUser(created.getId(), null);
		for (User u : new User[] { viaService, viaApi }) {
			assertEquals("小红", u.getScreenName());
			assertEquals("你好", u.getSignature());
			assertEquals(created.getFlashNumber(), u.getFlashNumber());
			assertEquals(created.getAvatarUrl(), u.getAvatarUrl());
		}

		try {
			session.login(email, "abc124");
			throw new AssertionError("wrong password accepted");
		} catch (ApiException e) {
			assertEquals(created.getId(), session.getCurrentUserId());
		}
	}

	@Test
	public void photosAreAddedListedAndDeleted() throws Exception {
		login(30.0, 120.0);
		final int me = SessionManager.getInstance().getCurrentUserId();
		SessionManager.uploadBytes(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
		List photos = CoreManager.getFriendList(me, me);
		assertEquals(1, photos.size());
		UserManager.removeUser(String.valueOf(((Photo) photos.get(0)).getId()));
		assertEquals(0, CoreManager.getFriendList(me, me).size());
	}

	@Test
	public void relationShowsWhoFollowsWhom() throws Exception {
		final String otherEmail = email();
		final int other = ApiServer.addUser(otherEmail, "abc123", "小O", "1", "1990-01-01", 30.0, 120.0);
		final String myEmail = login(30.0, 120.0);
		final int me = SessionManager.getInstance().getCurrentUserId();
		assertEquals("没有关注", relation(other).getFollowState().toString());
		assertEquals("没有关注", relation(other).getInviteState().toString());
		assertEquals("没有拉黑", relation(other).getBlockState().toString());

		SessionManager.getInstance().login(otherEmail, "abc123");
		assertTrue(ApiClient.followUser(me));
		assertTrue(ApiClient.blockUser(me));
		SessionManager.getInstance().login(myEmail, "abc123");
		assertEquals("他关注了你", relation(other).getFollowState().toString());
		assertEquals("他拉黑了你", relation(other).getBlockState().toString());

		assertTrue(ApiClient.followUser(other));
		assertTrue(ApiClient.inviteUser(other));
		final RelationInfo both = relation(other);
		assertFalse(both.getFollowState().toString().equals("没有关注") || both.getFollowState().toString().equals("他关注了你"));
		assertFalse(both.getInviteState().toString().equals("没有关注") || both.getInviteState().toString().equals("他邀请了你"));
		assertTrue(ApiClient.unfollowUser(other));
		assertEquals("他关注了你", relation(other).getFollowState().toString());
	}

	private static RelationInfo relation(int other) throws ApiException {
		return (RelationInfo) ApiClient.getRelations(other).get(0);
	}

	@Test
	public void nearbyPagesGoOnWithTheNextNearestUsers() throws Exception {
		final List<Integer> near = new ArrayList<Integer>();
		for (int i = 0; i < 20; i++)
			near.add(ApiServer.addUser(email(), "abc123", "近" + i, "1", "1990-01-01", -45.0 - i * 0.001, -70.0));
		Appdata.getInstance().setLatitude("-45.0");
		Appdata.getInstance().setLongitude("-70.0");
		final UserManager users = UserManager.getInstance();
		final List<Integer> seen = new ArrayList<Integer>();
		for (Object u : users.getUsersByRange(0, 17, 0, 0))
			seen.add(((User) u).getId());
		for (Object u : users.getUsersByRange(18, 35, 0, 0))
			seen.add(((User) u).getId());
		assertEquals(seen.size(), new HashSet<Integer>(seen).size());
		assertEquals(near, seen.subList(0, 20));
	}
}
