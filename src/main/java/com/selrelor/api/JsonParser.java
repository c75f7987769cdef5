/*
 * Turns JSON response strings from the API into model objects. Each entry point parses the root,
 * steps into responseData and hands nested objects to parseUser, parseActivity, parseTags or
 * parseIntList. Dates go through two shared static formatters. parseUser reads the error image URL
 * from the Appdata singleton, and parseUserWithUpdate writes update settings to it. A missing
 * required key, a bad date or a bad URL surfaces as JSONException, ParseException or
 * MalformedURLException.
 */
package com.selrelor.api;

import com.selrovia.model.PageResult;
import com.selrovia.model.Photo;
import com.selrovia.model.TagEntry;
import com.selrovia.model.TagInfo;
import com.selrovia.model.User;
import com.selrovia.model.UserList;
import com.selrelor.Appdata;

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
	 * The pattern has no separator between date and time, and kk is the hour of day from 1 to 24.
	 */
	private final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-ddkk:mm:ss");
	private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Requires actdictid, actname and created; actlogid replaces actdictid as the id only when it
	 * is present.
	 */
	private static TagInfo parseActivity(final JSONObject jsonAct)
			throws ParseException, JSONException {
        // Parse notice
		final int actId = jsonAct.getInt("actdictid");
		int actLogId = actId;
		if (jsonAct.has("actlogid"))
			actLogId = jsonAct.getInt("actlogid");
		final String actName = jsonAct.getString("actname");
		final Date created = dateTimeFormat.parse(jsonAct
				.getString("created"));

		return new TagInfo(actLogId, actName, created);
	}
	
	/**
	 * Does the same as parseUserList, but also requires listUserIDs and returns those ids.
	 */
	public static UserList parseUserListWithIds(
			final String userList)
			throws MalformedURLException, ParseException,
			JSONException {
		final JSONObject jsonRoot = new JSONObject(userList);
		
		JSONObject jsonResoponseData = jsonRoot.getJSONObject("responseData");
		final JSONArray jsonUsers = jsonResoponseData.getJSONArray("listActive");
		boolean isHotest = false;
		// isHot is optional and defaults to false.
		if (jsonResoponseData.has("isHot"))
			isHotest = jsonResoponseData.getBoolean("isHot");
		
		List<User> users = new ArrayList<User>();
		User user;

		for (int i = 0; i < jsonUsers.length(); i++) {
			user = parseUser(jsonUsers.getJSONObject(i));
			users.add(user);
		}
		
		final JSONArray jsonUserIds = jsonResoponseData.getJSONArray("listUserIDs");
		List<Integer> ids = parseIntList(jsonUserIds);

		return new UserList(ids, users, isHotest);
	}
	
	/**
	 * actid is read as a string and then converted, so a non-numeric value throws
	 * NumberFormatException rather than JSONException.
	 */
	private static List<TagEntry> parseTags(final JSONArray jsonTags) throws JSONException {
		List<TagEntry> tags = new ArrayList<TagEntry>();
		JSONObject jsonTag;
		int tagId, descId;
		String tagName, tagTypeId;
		for (int i = 0; i < jsonTags.length(); i++) {
			jsonTag = jsonTags.getJSONObject(i);
			tagId = Integer.valueOf(jsonTag.getString("actid"));
			tagName = jsonTag.getString("actname");
			tagTypeId = jsonTag.getString("acttypeid");
			descId = jsonTag.getInt("descid");
			
			tags.add(new TagEntry(tagId, tagTypeId, tagName, descId));		
		}
		
		return tags;
	}
	
	/**
	 * A missing key or a non-boolean value under responseData throws JSONException.
	 */
	static boolean parseResponseFlag(final String jsonMessage, final String flag) throws JSONException {
		final JSONObject jsonRoot = new JSONObject(jsonMessage);

		JSONObject jsonResoponseData = jsonRoot.getJSONObject("responseData");
		return jsonResoponseData.getBoolean(flag);
	}
	
	public static UserList parseUserList(
			final String userList)
			throws MalformedURLException, ParseException,
			JSONException {
		final JSONObject jsonRoot = new JSONObject(userList);
		JSONObject jsonResoponseData = jsonRoot.getJSONObject("responseData");
		final JSONArray jsonUsers = jsonResoponseData.getJSONArray("listActive");
		boolean isHotest = false;
		if (jsonResoponseData.has("isHot"))
			isHotest = jsonResoponseData.getBoolean("isHot");
		
		List<User> users = new ArrayList<User>();
		User user;

		for (int i = 0; i < jsonUsers.length(); i++) {
			user = parseUser(jsonUsers.getJSONObject(i));
			users.add(user);
		}

		// The id list is null here, not empty.
		return new UserList(null, users, isHotest);
	}
	
	/**
	 * Requires userID, shanCode, email, screenName, gender, birthday (yyyy-MM-dd), description,
	 * profileImageUrl and createdAt; each other key is optional and keeps its default when absent.
	 */
	private static User parseUser(JSONObject jsonUser) throws MalformedURLException, ParseException, JSONException {
		// Parse user
		final int uid = jsonUser.getInt("userID");
		final String shanCode = jsonUser.getString("shanCode");
		final String emailString = jsonUser.getString("email");
		final String nameString = jsonUser.getString("screenName");
		String password = null;
		if (jsonUser.has("password"))
			password = jsonUser.getString("password");
		final String gender = jsonUser.getString("gender");
		final Date birthday = dateFormat.parse(jsonUser.getString("birthday"));
		final String description = jsonUser.getString("description");

        URL url;
        if(jsonUser.getString("profileImageUrl").indexOf("http://")<0 && jsonUser.getString("profileImageUrl").indexOf("https://")<0)
        	url = new URL(Appdata.getInstance().getErrorImageUrl());
        else
        	url = new URL(jsonUser.getString("profileImageUrl"));
        
        final Date createdAt = dateTimeFormat.parse(jsonUser
        		.getString("createdAt"));
        Date lastloginAt = null;
        if (jsonUser.has("lastloginAt")) {
        	String date = jsonUser.getString("lastloginAt");
        	// An empty lastloginAt string leaves the date null instead of failing to parse.
        	if (date.length() > 0)
        		lastloginAt = dateTimeFormat.parse(jsonUser.getString("lastloginAt"));
        }
        
        int friendsCount = 0;
        if (jsonUser.has("friendsCount"))
        	friendsCount = jsonUser.getInt("friendsCount");
        
        Boolean verifiedEmail = true;
        if (jsonUser.has("verifiedEmail"))
        	verifiedEmail = Boolean.valueOf(jsonUser.getString("verifiedEmail"));
        
        // Unlike lastloginAt, an empty lastLiving string is not skipped and throws ParseException.
        Date lastLiving = null;
        if (jsonUser.has("lastLiving"))
        	lastLiving = dateTimeFormat.parse(jsonUser.getString("lastLiving"));
        
        // Boolean.valueOf gives true only for the text true, in any case; any other string gives
        // false.
        boolean isOnline = false;
        if (jsonUser.has("isOnline"))
        	isOnline = Boolean.valueOf(jsonUser.getString("isOnline"));
        
		final User user = new User(uid, shanCode, emailString, nameString,
				password, gender, birthday, description, url, createdAt, lastloginAt, lastLiving, isOnline);

		// active holds array text inside a string, so it is parsed a second time; an empty string
		// leaves activities unset.
		if (jsonUser.has("active")) {
			String jsonNotice = jsonUser.getString("active");
			if (jsonNotice.length() > 0) {
				final JSONArray jsonAct = new JSONArray(jsonNotice);
				List<TagInfo> acs = new ArrayList<TagInfo>();
				for (int i = 0; i< jsonAct.length(); i++) {
					acs.add(parseActivity(jsonAct.getJSONObject(i)));
				}
				user.setActivities(acs);
			}
		}
		
		if (jsonUser.has("badge"))
			user.setBadge(jsonUser.getString("badge"));
		if (jsonUser.has("lat"))
			user.setLatitude(jsonUser.getDouble("lat"));
		if (jsonUser.has("lng"))
			user.setLongitude(jsonUser.getDouble("lng"));
		if (jsonUser.has("distance"))
			user.setDistance(jsonUser.getDouble("distance"));
		
		// allActive is a real array and is appended to any activities already taken from active,
		// so both sources end up in one list.
		if (jsonUser.has("allActive")) {
			JSONArray jsonAct = jsonUser.getJSONArray("allActive");
			List<TagInfo> acs = user.getActivities();
			if (acs == null) acs = new ArrayList<TagInfo>();
			for (int i = 0; i< jsonAct.length(); i++) {
				acs.add(parseActivity(jsonAct.getJSONObject(i)));
			}
			user.setActivities(acs);
		}
		
		// photos is also array text inside a string. Each photoID is a numeric string, a url that
		// is the literal text null becomes the error image URL, and each description is left
		// empty.
		if (jsonUser.has("photos")) {
			String jsonNotice = jsonUser.getString("photos");
			if (jsonNotice.length() > 0) {
				final JSONArray jsonPhotos = new JSONArray(jsonNotice);
				Photo photo;
				List<Photo> ps = new ArrayList<Photo>();
				JSONObject jsonPhoto;
				int pid;
				URL purl;
				Date created;
				for (int i = 0; i < jsonPhotos.length(); i++) {
					jsonPhoto = jsonPhotos.getJSONObject(i);
					pid = Integer.valueOf(jsonPhoto.getString("photoID"));
					
					String anImageUrl = jsonPhoto.getString("url");
					if (anImageUrl == null || anImageUrl.equals("null"))
						anImageUrl = Appdata.getInstance().getErrorImageUrl();
					
					purl = new URL(anImageUrl);
					created = dateTimeFormat.parse(jsonPhoto.getString("created"));
					
					photo = new Photo(pid, purl, created, "");
					ps.add(photo);
				}
				user.setPhotos(ps);
			}
		}

		return user;
	}
	
	/**
	 * Any element that is not an int throws JSONException.
	 */
	private static List<Integer> parseIntList(
			final JSONArray jsonArray)
			throws JSONException {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < jsonArray.length(); i++) {
			ids.add(jsonArray.getInt(i));
		}
		return ids;
	}
	
	/**
	 * 分析活动标签分页信息
	 */
	static PageResult parseTagPage(final String jsobject) throws JSONException {
		// total, size, index and listActiveTags all sit under responseData.page, and each one is
		// required.
		final JSONObject jsonRoot = new JSONObject(jsobject);
		final JSONObject jsonData = jsonRoot.getJSONObject("responseData");
		final JSONObject jsonPage = jsonData.getJSONObject("page");
		int total = jsonPage.getInt("total");
		int size = jsonPage.getInt("size");
		int index = jsonPage.getInt("index");
		
		final JSONArray jsonTags = jsonPage.getJSONArray("listActiveTags");
		
		return new PageResult(total, size, index, parseTags(jsonTags));
	}
	
	/**
	 * Any update block is written to Appdata before the user is parsed, so those settings change
	 * even if user parsing then throws.
	 */
	static User parseUserWithUpdate(final String userWithUpdate)
			throws MalformedURLException, ParseException,
			JSONException {
		final JSONObject jsonRoot = new JSONObject(userWithUpdate);
		final JSONObject jsonData = jsonRoot.getJSONObject("responseData");

		if (jsonData.has("update")) {
			final JSONObject update = jsonData.getJSONObject("update");
			final boolean updateFlag = update.getBoolean("updateFlag");
			final String updateUrl = update.getString("updateUrl");
			final String scoreUrl = update.getString("scoreUrl");
			Appdata.getInstance().setUpdateAvailable(updateFlag);
			Appdata.getInstance().setScoreUrl(scoreUrl);
			Appdata.getInstance().setUpdateUrl(updateUrl);
		}

		// Reads the user from responseData.user when that key exists; otherwise responseData
		// itself is treated as the user.
		return !jsonData.has("user") ? parseUser(jsonRoot.getJSONObject("responseData"))
				: parseUser(jsonData.getJSONObject("user"));
	}
}
