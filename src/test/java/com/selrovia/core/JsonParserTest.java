package com.selrovia.core;

import static org.junit.Assert.assertEquals;

import com.selrelor.Appdata;
import com.selrovia.model.Photo;
import com.selrovia.model.User;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two user parsers on one answer, and the error image for addresses that are not http:// (notes §4-a). */
@RunWith(RobolectricTestRunner.class)
public final class JsonParserTest {
	/**
	 * One user answer in the shape both parsers read: profileImageUrl is a relative path, and
	 * active holds its logs as an escaped JSON string rather than an array.
	 */
	private static final String USER = "{\"userID\":5,\"shanCode\":\"100005\",\"email\":\"e@example.com\",\"screenName\":\"小五\","
			+ "\"gender\":\"1\",\"birthday\":\"1990-01-02\",\"description\":\"hi\",\"profileImageUrl\":\"avatar/5.jpg\","
			+ "\"createdAt\":\"2024-01-0212:00:00\",\"lat\":39.9,\"lng\":116.4,\"distance\":1.5,"
			+ "\"active\":\"[{\\\"actlogid\\\":30,\\\"actdictid\\\":3,\\\"actname\\\":\\\"K歌去\\\",\\\"created\\\":\\\"2024-01-0212:00:00\\\"}]\"}";

	@Test
	public void bothParsersReadTheUserAndItsDatesAndFallBackToTheErrorImage() throws Exception {
		final String error = Appdata.getInstance().getErrorImageUrl();
		final User core = JsonParser.parseUserArray("[" + USER + "]").get(0);
		final User api = (User) com.selrelor.api.JsonParser.parseUserList("{\"responseData\":{\"listActive\":[" + USER + "]}}")
				.getUsers().get(0);
		for (User u : new User[] { core, api }) {
			assertEquals(error, u.getAvatarUrl().toString());
			assertEquals("小五", u.getNickname());
			assertEquals(1.5, u.getDistance(), 1e-9);
			// the profile screens read a user's dates as getTags(), whichever parser made it
			assertEquals("K歌去", u.getTags().get(0).getName());
			// The tag id is the log id (actlogid 30), not the dictionary id (actdictid 3).
			assertEquals(30, u.getTags().get(0).getId());
		}
		// An empty photo url must also fall back to the error image.
		final List<Photo> photos = JsonParser.parsePhotoList(
				"{\"responseData\":[{\"photoID\":\"7\",\"url\":\"\",\"created\":\"2024-01-0212:00:00\"}]}");
		assertEquals(7, photos.get(0).getId());
		assertEquals(error, photos.get(0).getUrl().toString());
	}
}
