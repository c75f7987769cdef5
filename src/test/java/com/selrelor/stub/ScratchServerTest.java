package com.selrelor.stub;

import static org.junit.Assert.*;
import android.graphics.Bitmap;
import com.selrelor.Appdata;
import com.selrelor.api.ServiceClient;
import com.selrovia.core.ApiClient;
import com.selrovia.core.SessionManager;
import com.selrovia.model.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class ScratchServerTest {
	@Test
	public void all() throws Exception {
		ApiServer.start();
		String email = "s" + System.nanoTime() + "@x.cn";
		assertFalse(ApiClient.checkEmailExists(email));
		User self = new User();
		self.setEmail(email); self.setNickname("小明"); self.setPassword("abc123"); self.setPasswordHash("x");
		self.setBirthday(new Date(90, 4, 3)); self.setDescription("你好");
		SessionManager.getInstance().selfUser = self;
		Appdata.getInstance().setLatitude("39.9"); Appdata.getInstance().setLongitude("116.4");
		User reg = SessionManager.getInstance().uploadAvatar(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		System.out.println("REG " + reg.getId() + " " + reg.getAvatarUrl() + " " + reg.getScreenName());
		assertTrue(ApiClient.checkEmailExists(email));
		try { SessionManager.getInstance().login(email, "bad"); fail(); } catch (Exception e) { System.out.println("BADLOGIN " + e); }
		SessionManager.getInstance().login(email, "abc123");
		User me = SessionManager.getInstance().getCurrentUser();
		System.out.println("LOGIN " + me.getId() + " " + me.getLatitude());
		int other = ApiServer.addUser("o" + System.nanoTime() + "@x.cn", "pw", "小红", "F", "1992-1-2", 39.95, 116.45);
		System.out.println("SHOW " + ApiClient.getUser(other, null).getScreenName() + " " + ServiceClient.getUser(other).getDistance());
		System.out.println("ADD " + ApiClient.addPhoto(new byte[] { 1, 2, 3 }));
		List photos = ApiClient.getUserPhotos(me.getId(), me.getId());
		System.out.println("PHOTOS " + photos.size());
		Photo p = (Photo) photos.get(photos.size() - 1);
		System.out.println("AVATAR " + ApiClient.updateAvatar(String.valueOf(p.getId())));
		System.out.println("DEL " + ApiClient.deletePhoto(String.valueOf(p.getId())) + " " + ApiClient.getUserPhotos(me.getId(), me.getId()).size());
		assertTrue(ApiClient.followUser(other));
		assertTrue(ApiClient.blockUser(other));
		assertTrue(ApiClient.inviteUser(other));
		RelationInfo r = (RelationInfo) ApiClient.getRelations(other).get(0);
		System.out.println("REL " + r.getFollowState() + " " + r.getBlockState() + " " + r.getInviteState());
		int[] counts = new int[1];
		PageResult pr = ApiClient.getPagedResultByIds("api/get_followee", 0, 10, counts);
		System.out.println("FOLLOWEE " + counts[0] + " " + pr.getList().size() + " " + pr.isLastPage());
		System.out.println("BLOCKS " + ApiClient.getPagedResult("api/get_blocks", 0, 10).getList().size());
		UserList ul = ApiClient.getUsersByPosition(39.9, 116.4, "0", 0, 18);
		System.out.println("POS " + ul.getUsers().size() + " " + ul.getTotal());
		System.out.println("HOT " + ServiceClient.getHotTags(17).getPages().size());
		System.out.println("CREATE " + ServiceClient.createActiveTag("泡吧", "8"));
		System.out.println("ACTIVE " + ApiClient.getActiveUsers(39.9, 116.4, "8", null, "0", 0, 0, 10).size());
		System.out.println("ACTIVE2 " + ServiceClient.searchUsers(39.9, 116.4, "8", "", "0").getUsers().size());
		System.out.println("ACTIVES " + ApiClient.getActives(0, 10).size());
		System.out.println("SHOWME " + ApiClient.getUser(me.getId(), null).getActivities());
		System.out.println("DELTAG " + ServiceClient.deleteActiveTag("8"));
		System.out.println("SEARCH " + ApiClient.searchUsers("红", 0, 10).getList().size());
		System.out.println("UPD " + ServiceClient.updateUser("新名", "1991-2-3", "desc"));
		System.out.println("PWD " + ApiClient.changePassword(com.selrovia.util.PasswordHasher.hash("abc123"), com.selrovia.util.PasswordHasher.hash("n")));
		ApiServer.addAd(3, "广告", "http://img.service.example/avatar/assistant.jpg", String.valueOf(other));
		System.out.println("ADS " + ApiClient.getAdvertisements().size());
		System.out.println("RESET " + ServiceClient.resetPassword(email) + " " + ApiServer.user(email).get("mailedPassword"));
	}
}
