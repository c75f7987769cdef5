/*
 * Turns JSON response text from the server into model objects: users, pages of users, activities,
 * photos, feed items and relation states. The package-level entry points unwrap the response
 * envelope, usually a responseData object, and hand each element to parseUser or parseActivity,
 * which call into each other for a user's activities and an activity's users. Image URLs lacking
 * an http or https scheme are replaced with the error image URL from Appdata, and
 * parseUserResponse also stores update details in Appdata.
 */
package com.selrovia.core;

import android.util.Log;

import com.selrovia.model.AdvItem;
import com.selrovia.model.BlockStatus;
import com.selrovia.model.FollowStatus;
import com.selrovia.model.InviteStatus;
import com.selrovia.model.PageResult;
import com.selrovia.model.Photo;
import com.selrovia.model.RelationInfo;
import com.selrovia.model.TagInfo;
import com.selrovia.model.User;
import com.selrelor.Appdata;
import com.selrelor.util.CacheUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {
	
	/**
	 * Date and time run together with no separator between the day and the hour; kk counts hour of
	 * day from 1 to 24.
	 */
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-ddkk:mm:ss");
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * The id is chosen by precedence: actlogid if present, otherwise actid, otherwise 0;
	 * {actlogid:7, actdictid:3} yields 7 and {actid:5} yields 5. When actlogid exists actdictid is
	 * still read, so it must be present too or a JSONException is thrown. actname and created are
	 * required; type, count, users and url default to 0, 0, null and null.
	 */
	private static TagInfo parseActivity(final JSONObject content) throws MalformedURLException,
			ParseException, JSONException {
		int tagID = 0;
		if (content.has("actlogid"))
			tagID = content.getInt("actdictid");
		else if (content.has("actid"))
			tagID = content.getInt("actid");
		
		
		final int tagLogID=(content.has("actlogid")?content.getInt("actlogid"):tagID);

		final String tagName = content.getString("actname");
		final Date created = dateTimeFormat.parse(content.getString("created"));
		int tagTypeID = 0;
		if (content.has("acttypeid"))
			tagTypeID = content.getInt("acttypeid");
		
		int count=0;
		if (content.has("count"))
			count=content.getInt("count");
		
		List<User> users=null;
		if (content.has("users"))
			users = parseUserList(content.getJSONArray("users"));		
		URL imageUrl = null;
		if (content.has("url")) {
			String imageUrlStr = content.getString("url");
			// indexOf accepts the scheme anywhere in the string, not only at the start; a value
			// like img/a.png has neither and is swapped for the error image URL.
			if (imageUrlStr.indexOf("http://") < 0 && imageUrlStr.indexOf("https://") < 0)
				imageUrl = new URL(Appdata.getInstance().getErrorImageUrl());
			else
				imageUrl = new URL(imageUrlStr);
		}
		
		return new TagInfo(tagLogID, tagName, created, tagTypeID, imageUrl,count,users);
	}

	/**
	 * Expects responseData.page with total, size, index and a listUser array; any missing key
	 * throws JSONException.
	 */
	static PageResult parseUserPage(final String content) throws MalformedURLException,
			ParseException, JSONException {
		final JSONObject page = new JSONObject(content).getJSONObject("responseData").getJSONObject(
				"page");
		return parsePage(page, "listUser");
	}
	
	/**
	 * followCount is an out-parameter: element 0 receives followes if present, otherwise followee,
	 * and is left unchanged when neither exists. The array needs at least one element, and a
	 * non-numeric count throws NumberFormatException.
	 */
	static PageResult parseUserPageWithFollowCount(final String content,int[] followCount) throws MalformedURLException,
	ParseException, JSONException {
		final JSONObject responseData = new JSONObject(content).getJSONObject("responseData");
		final JSONObject page = responseData.getJSONObject("page"); 
		String countText = null;
		if (responseData.has("followes"))
			countText = responseData.getString("followes");
		
		if(countText ==null && responseData.has("followee"))
			countText = responseData.getString("followee");
		
		if (countText != null)
			followCount[0] = Integer.valueOf(countText);
		
		return parsePage(page, "listUser");
    }
	
	
	private static PageResult parsePage(final JSONObject content, final String listName)
			throws MalformedURLException, ParseException, JSONException {
		final int total = content.getInt("total");
		final int size = content.getInt("size");
		final int index = content.getInt("index");

		final JSONArray listUser = content.getJSONArray(listName);
		final List<User> userList = parseUserList(listUser);

		return new PageResult(total, size, index, userList);
	}

	/**
	 * An empty array gives an empty list, never null.
	 */
	private static List<User> parseUserList(final JSONArray objArray)
			throws MalformedURLException, ParseException, JSONException {
		List<User> userList = new ArrayList<User>();
		for (int i = 0; i < objArray.length(); i++) {
			final JSONObject userObj = objArray.getJSONObject(i);
			userList.add(parseUser(userObj));
		}
		return userList;
	}

	/**
	 * Reads one boolean from responseData; a missing field throws rather than returning false.
	 */
	static boolean parseBooleanField(final String content, final String field)
			throws JSONException {
		final JSONObject result = new JSONObject(content);
		final JSONObject data = result.getJSONObject("responseData");
		return data.getBoolean(field);
	}

	/**
	 * Only userID, shanCode, screenName, birthday and createdAt are required; other fields fall
	 * back to null, false or 0 when absent. Tags come from the active string and then the
	 * allActive array, so active entries come first.
	 */
	private static User parseUser(JSONObject jsonObjectUser) throws MalformedURLException,
			ParseException, JSONException {

		// Extracting values from the json string.
		int userID = jsonObjectUser.getInt("userID");
		String shanCode = jsonObjectUser.getString("shanCode");

		String password=null;
		if (jsonObjectUser.has("password"))
			password = jsonObjectUser.getString("password");
		String email=null;
		if (jsonObjectUser.has("email"))
			email = jsonObjectUser.getString("email");
		String screenName = jsonObjectUser.getString("screenName");
		String gender=null;
		if (jsonObjectUser.has("gender"))
			gender = jsonObjectUser.getString("gender");

		URL imageURL=null;
		if (jsonObjectUser.has("profileImageUrl")) {
			String imageStr = jsonObjectUser.getString("profileImageUrl");

			if (imageStr.indexOf("http://") < 0 && imageStr.indexOf("https://") < 0)
				imageURL = new URL(Appdata.getInstance().getErrorImageUrl());
			else
				imageURL = new URL(jsonObjectUser.getString("profileImageUrl"));
		}
		// birthday uses the date-only pattern, unlike the other timestamps here.
		final Date birthday = dateFormat.parse(jsonObjectUser.getString("birthday"));
		String description = null;
		if (jsonObjectUser.has("description"))
			description=jsonObjectUser.getString("description");
		final Date createdAt = dateTimeFormat.parse(jsonObjectUser.getString("createdAt"));

		Date lastLoginAt = null;
		// An empty lastloginAt counts as absent; lastLiving below gets no such check, so an empty
		// value there fails to parse.
		if (jsonObjectUser.has("lastloginAt")) {
			String dateStr = jsonObjectUser.getString("lastloginAt");
			if (dateStr.length() > 0)
				lastLoginAt = dateTimeFormat.parse(dateStr);
		}
		int friendsCount = 0;
		if (jsonObjectUser.has("friendsCount"))
			friendsCount = jsonObjectUser.getInt("friendsCount");
		boolean verifiedEmail = false;
		if (jsonObjectUser.has("verifiedEmail"))
			verifiedEmail = Boolean.valueOf(jsonObjectUser.getString("verifiedEmail"));
		
		Date lastLiving = null;
		if (jsonObjectUser.has("lastLiving"))
			lastLiving = dateTimeFormat.parse(jsonObjectUser.getString("lastLiving"));
		boolean online =false;
		if (jsonObjectUser.has("isOnline"))
			online = Boolean.valueOf(jsonObjectUser.getString("isOnline"));
		

		// Constructing the User object.
		User user = new User(userID, shanCode, email, screenName, password, gender, birthday, description,
				 imageURL, createdAt, lastLoginAt,lastLiving,online);
		if (jsonObjectUser.has("active")) {
			// active holds JSON array text inside a string, so it is parsed a second time; an
			// empty string leaves the tags unset.
			String tagStr = jsonObjectUser.getString("active");			
			if (tagStr.length() > 0) {
				JSONArray allTags = new JSONArray(tagStr);
				List<TagInfo> tags = new ArrayList<TagInfo>();
				for (int i = 0; i < allTags.length(); i++) {
					TagInfo tagInfo = parseActivity(allTags.getJSONObject(i));
					tags.add(tagInfo);
				}
				user.setTags(tags);
			}
		}
		if (jsonObjectUser.has("badge")) {
			user.setBadge(jsonObjectUser.getString("badge"));
		}
		
		double lat = 0;
		double lng = 0;
		if (jsonObjectUser.has("lat")) {
			lat = jsonObjectUser.getDouble("lat");
			user.setLatitude(lat);
		}
		if (jsonObjectUser.has("lng")) {
			lng = jsonObjectUser.getDouble("lng");
			user.setLongitude(lng);
		}
		double distance = 0;
		if (jsonObjectUser.has("distance")) {
			distance = jsonObjectUser.getDouble("distance");	
		}
		// A distance that is missing or at most 0.000001 is recomputed from the user's
		// coordinates, each 0 when absent, and the stored app position, then divided by 1000.
		if (distance <= 0.000001) {
			distance = CacheUtils.distance(lat, lng, Double.valueOf(Appdata.getInstance().getLatitude()),
				Double.valueOf(Appdata.getInstance().getLongitude()));
			distance = distance / 1000;
		}
		user.setDistance(distance);
		
		if (jsonObjectUser.has("allActive")) {
			JSONArray allTags = jsonObjectUser.getJSONArray("allActive");
			// Appends to any list already set from active instead of replacing it, creating a list
			// only when none exists.
			List<TagInfo> tags = user.getTags();
			if (tags == null) {
				tags = new ArrayList<TagInfo>();
			}
			for (int i = 0; i < allTags.length(); i++) {
				TagInfo tagInfo = parseActivity(allTags.getJSONObject(i));
				tags.add(tagInfo);
			}
			user.setTags(tags);
		}
		if (jsonObjectUser.has("photos")) {
			String photosStr = jsonObjectUser.getString("photos");
			
			if (photosStr.length()>0) {
			
				// A photos string not ending in }] is treated as cut off inside its last string
				// value; a quote, brace and bracket are appended, so text ending "url":"abc
				// becomes "url":"abc"}].
				if (!photosStr.endsWith("}]"))
					photosStr = photosStr + "\"}]";
				JSONArray allPhotos = new JSONArray(photosStr);
				List<Photo> photos = new ArrayList<Photo>();

				for (int i = 0; i < allPhotos.length(); i++) {
					JSONObject photoObj = allPhotos.getJSONObject(i);
					
					// photoID arrives as a string; a non-numeric value throws
					// NumberFormatException, which the throws clause does not list.
					final int photoID = Integer.valueOf(photoObj.getString("photoID"));
					String photoUrl;
					// A JSON null comes back from getString as the text null and falls back to the
					// error image; there is no scheme check here, so a relative URL throws
					// MalformedURLException.
					if (photoObj.getString("url") != null && !photoObj.getString("url").equals("null"))
						photoUrl = photoObj.getString("url");
					else
						photoUrl = Appdata.getInstance().getErrorImageUrl();

					final URL url = new URL(photoUrl);
					Date created = null;
					if (photoObj.has("created"))
						created = dateTimeFormat.parse(photoObj.getString("created"));
					photos.add(new Photo(photoID, url, created, ""));
				}
				
				user.setPhotos(photos);
			}
		}

		return user;
	}

	/**
	 * Reads the responseData.user array; each item needs id, type, content, picUrl and tag, with
	 * content passed to AdvItem as its text.
	 */
	static List<AdvItem> parseFeedList(final String content) throws MalformedURLException,
			JSONException {
		final JSONObject data = new JSONObject(content);

		final JSONObject responseData = data.getJSONObject("responseData");

		final JSONArray objArray = responseData.getJSONArray("user");

		List<AdvItem> feedList = new ArrayList<AdvItem>();

		for (int i = 0; i < objArray.length(); i++) {
			final JSONObject feedObj = objArray.getJSONObject(i);

			final int id = feedObj.getInt("id");
			final int type = feedObj.getInt("type");

			final String text = feedObj.getString("content");
			final String picture = feedObj.getString("picUrl");
			final String tag = feedObj.getString("tag");

			URL pictureUrl;
			if (picture.indexOf("http://") < 0 && picture.indexOf("https://") < 0)
				pictureUrl = new URL(Appdata.getInstance().getErrorImageUrl());
			else
				pictureUrl = new URL(picture);		
			feedList.add(new AdvItem(id, type, pictureUrl, tag, text));
		}

		return feedList;
	}

	/**
	 * Expects the content to be a bare JSON array of activity objects, with no responseData
	 * envelope.
	 */
	static List<TagInfo> parseActivities(final String content) throws MalformedURLException,
			ParseException, JSONException {

		final JSONArray objArray = new JSONArray(content);
		final List<TagInfo> tagList = new ArrayList<TagInfo>();

		for (int i = 0; i < objArray.length(); i++)
			tagList.add(parseActivity(objArray.getJSONObject(i)));

		return tagList;
	}

	/**
	 * Same bare-array form as parseActivities, but for users.
	 */
	static List<User> parseUserArray(final String content) throws MalformedURLException,
			ParseException, JSONException {

		final JSONArray objArray = new JSONArray(content);
		final List<User> userList = new ArrayList<User>();

		final int count = objArray.length();
		for (int i = 0; i < count; i++)
			userList.add(parseUser(objArray.getJSONObject(i)));

		return userList;
	}

	/**
	 * When responseData has an update block, its flag and both URLs go into Appdata before the
	 * user is parsed, so they stay set even if user parsing fails; all three keys are required
	 * once update exists.
	 */
	static User parseUserResponse(final String content) throws MalformedURLException, ParseException, JSONException {
		final JSONObject data = new JSONObject(content);
		final JSONObject responseData = data.getJSONObject("responseData");
		
		if(responseData.has("update")) {
			JSONObject update = responseData.getJSONObject("update");
			boolean updateFlag = update.getBoolean("updateFlag");
			String url = update.getString("updateUrl");
			final String scoreUrl = update.getString("scoreUrl");
			
			Appdata.getInstance().setUpdateAvailable(updateFlag);
			Appdata.getInstance().setScoreUrl(scoreUrl);
			Appdata.getInstance().setUpdateUrl(url);
		}
				
		// With no user key, responseData itself is parsed as the user.
		final JSONObject user = !responseData.has("user")?data.getJSONObject("responseData"):responseData.getJSONObject("user");		
		return parseUser(user);
	}

	/**
	 * Here responseData is itself the photo array, and each photo's created time is required,
	 * unlike photos inside a user.
	 */
	static List<Photo> parsePhotoList(final String content) throws MalformedURLException,
			ParseException, JSONException {

		final JSONObject userObj = new JSONObject(content);
		final JSONArray objArray = userObj.getJSONArray("responseData");

		final List<Photo> photoList = new ArrayList<Photo>();

		for (int i = 0; i < objArray.length(); i++) {
			final JSONObject photoObj = objArray.getJSONObject(i);

			final int photoID = Integer.valueOf(photoObj.getString("photoID"));
			
			URL url;
			if(photoObj.getString("url").indexOf("http://") < 0 && photoObj.getString("url").indexOf("https://") < 0)
				url = new URL(Appdata.getInstance().getErrorImageUrl());
			else
				url = new URL(photoObj.getString("url"));			
			final Date created = dateTimeFormat.parse(photoObj.getString("created"));
			
			Log.i("JujuJsonParser","photo:"+photoID+"url"+url+"created At"+created);

			photoList.add(new Photo(photoID, url, created, ""));
		}

		return photoList;
	}

	static List<RelationInfo> parseRelationList(final String content) throws JSONException {
		final JSONObject result = new JSONObject(content).getJSONObject("responseData");
		final JSONArray objArray = result.getJSONArray("listRelation");
		final List<RelationInfo> relations = new ArrayList<RelationInfo>();

		for (int i = 0; i < objArray.length(); i++) {
			final JSONObject obj = objArray.getJSONObject(i);

			// userID arrives as a string; the three relation codes are mapped by CacheUtils, with
			// the invite code read from the key intive.
			final int userID = Integer.valueOf(obj.getString("userID"));
			final JSONObject relation = obj.getJSONObject("relation");
			final FollowStatus follow = CacheUtils.toFollowStatus(relation.getInt("follow"));
			final BlockStatus block = CacheUtils.toBlockStatus(relation.getInt("block"));
			final InviteStatus invite = CacheUtils.toInviteStatus(relation.getInt("intive"));

			relations.add(new RelationInfo(follow, block, invite, userID));
		}

		return relations;
	}

}
