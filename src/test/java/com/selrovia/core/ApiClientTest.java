package com.selrovia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrelor.Appdata;
import com.selrelor.api.ServiceClient;
import com.selrelor.error.ApiException;
import com.selrelor.stub.ApiServer;
import com.selrovia.model.RelationInfo;
import com.selrovia.model.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SessionManager, ApiClient and UserManager against the stub server. */
@RunWith(RobolectricTestRunner.class)
public final class ApiClientTest {
	/**
	 * Starts the server, or uses the one another run already owns.
	 */
	@Before
	public void setUp() {
		ApiServer.start();
		// what the splash screen hands on before any login
		Appdata.getInstance().setPhoneDeviceId("device-1");
		Appdata.getInstance().setChannelTag("selrelor_C2006_101");
		Appdata.getInstance().setStoreChannel("C2006");
	}

	private static String email() {
		return "infra" + System.nanoTime() + "@example.com";
	}

	/**
	 * Registers a fresh user at the given place and logs in as that user; the email is returned so
	 * a test can log back in later.
	 */
	private static String login(double lat, double lng) throws ApiException {
		final String email = email();
		ApiServer.addUser(email, "abc123", "小I", "2", "1992-03-04", lat, lng);
		SessionManager.getInstance().login(email, "abc123");
		return email;
	}

	@Test
	public void loginKeepsTheChatPasswordRegistrationGave() throws Exception {
		login(30.0, 120.0);
		// Reg2 hands Reg.md5(password) to the chat account; login must give the chat service the same
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", Appdata.getInstance().getChatPassword()); // Reg.md5("abc123")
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
		// Once both follow, the state is neither "none" nor one-sided; its exact text is not
		// pinned here.
		assertFalse(both.getFollowState().toString().equals("没有关注") || both.getFollowState().toString().equals("他关注了你"));
		assertFalse(both.getInviteState().toString().equals("没有关注") || both.getInviteState().toString().equals("他邀请了你"));
		// Unfollowing leaves only the other user's follow.
		assertTrue(ApiClient.unfollowUser(other));
		assertEquals("他关注了你", relation(other).getFollowState().toString());
	}

	private static RelationInfo relation(int other) throws ApiException {
		return (RelationInfo) ApiClient.getRelations(other).get(0);
	}

	@Test
	public void nearbyPagesGoOnWithTheNextNearestUsers() throws Exception {
		// nanoTime/1000 % 500 is 0 to 499, times 0.05 gives 0 to 24.95, so the latitude lies
		// between -40 and -64.95; each user sits 0.001° further south, so the list order is the
		// nearest-first order.
		final double lat = -40.0 - System.nanoTime() / 1000 % 500 * 0.05; // a place of its own on a shared server
		final List<Integer> near = new ArrayList<Integer>();
		for (int i = 0; i < 20; i++)
			near.add(ApiServer.addUser(email(), "abc123", "近" + i, "1", "1990-01-01", lat - i * 0.001, -70.0));
		Appdata.getInstance().setLatitude(String.valueOf(lat));
		Appdata.getInstance().setLongitude("-70.0");
		final UserManager users = UserManager.getInstance();
		final List<Integer> seen = new ArrayList<Integer>();
		// Two pages of 18: rows 0–17, then 18–35; no user may come twice, and the twenty must lead
		// in order.
		for (Object u : users.getUsersByRange(0, 17, 0, 0))
			seen.add(((User) u).getId());
		for (Object u : users.getUsersByRange(18, 35, 0, 0))
			seen.add(((User) u).getId());
		assertEquals(seen.size(), new HashSet<Integer>(seen).size());
		assertEquals(near, seen.subList(0, 20));
	}

	@Test
	public void activeUsersWithoutKeywordAndPastAnEmptyPage() throws Exception {
		login(30.0, 120.0);
		final UserManager users = UserManager.getInstance();
		assertFalse(users.getActiveUsers(0, 17, 0, 0, "", null).isEmpty()); // no keyword: anyone
		final String nobody = "无人" + System.nanoTime();
		assertTrue(users.getActiveUsers(0, 17, 0, 0, "", nobody).isEmpty());
		assertTrue(users.getActiveUsers(18, 35, 0, 0, "", nobody).isEmpty()); // the next page after none
	}

	@Test
	public void deletingADateSaysWhetherItWasDeleted() throws Exception {
		login(30.0, 120.0);
		// An empty name with id 1 joins the first tag of the dictionary.
		ServiceClient.createActiveTag("", "1");
		assertTrue(ServiceClient.deleteActiveTag("1"));
		assertFalse(ServiceClient.deleteActiveTag("1")); // no longer joined
	}
}
