/*
 * Wraps the app's calls to one REST host. Each public method fills a parameter map or list, then
 * sends it as a multipart form POST, a multipart upload or a GET whose values travel as headers,
 * and feeds the response text to a JSON parser. Any failure comes out as an ApiException. Signed
 * calls hash the parameter values joined with "|" plus a fixed suffix, and addAuthHeaders sends
 * that digest with the current session user id. Some calls also save raw responses through
 * FileCache or Appdata. The class holds no mutable state apart from the shared date formatter.
 */
package com.selrovia.core;

import android.util.Log;

import com.selrovia.model.AdvItem;
import com.selrovia.model.PageResult;
import com.selrovia.model.User;
import com.selrovia.model.UserAdvertisement;
import com.selrovia.model.UserList;
import com.selrelor.Appdata;
import com.selrelor.config.ApiConfig;
import com.selrelor.error.ApiException;
import com.selrelor.api.HttpParam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;

/**
 * Every member is static, and the private constructor leaves INSTANCE as the only object, so
 * getInstance only hands out a stateless handle.
 */
public final class ApiClient {

	private final static ApiClient INSTANCE = new ApiClient();

	/**
	 * Renders birthdays for submitUser as year-month-day, for example 1990-03-07. One static
	 * formatter is shared by all calls.
	 */
	private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Paths are appended to this with no separator, so it must keep its trailing slash and paths
	 * must not start with one.
	 */
	private final static String API_HOST = "http://api.example/";

	private ApiClient() {
	}

	/**
	 * Sends the query values as HTTP request headers rather than form fields, with no signature or
	 * auth headers. Only the keyword goes in the body. Failures leave through sneakyThrow, which
	 * does not depend on the declared throws clause.
	 */
	public static List getActiveUsers(double latY, double lngX, String activeId, String keyword, String gender, int type, int maxId,
			int count) throws ApiException {
		// Header values cannot hold line breaks, so newlines are removed first. A null activeId
		// fails here with NullPointerException before any request is made.
		activeId = activeId.replace("\n", "");
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("userid", SessionManager.getInstance().getCurrentUserIdString());
		headers.put("lat", String.valueOf(latY));
		headers.put("lng", String.valueOf(lngX));
		headers.put("activeid", activeId);
		headers.put("gender", gender);
		headers.put("type", String.valueOf(type));
		// sinceid is fixed at 0, so paging depends only on maxId and count.
		headers.put("sinceid", String.valueOf(0));
		headers.put("maxid", String.valueOf(maxId));
		headers.put("count", String.valueOf(count));
		BufferedReader in = null;
		StringBuffer sb;
		try {
			HttpPost post = new HttpPost(buildUri(API_HOST, "user/get_by_active"));
			addHeaders(post, headers);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// The keyword is added only when it is non-empty. Otherwise the form body is posted
			// with no fields.
			if (keyword != null && keyword.length() > 0) {
				Map<String, String> keywordHeader = new TreeMap<String, String>();
				keywordHeader.put("keyword", keyword);
				params = new ArrayList<NameValuePair>(keywordHeader.size());
				for (Map.Entry<String, String> entry : keywordHeader.entrySet()) {
					params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
			}
			UrlEncodedFormEntity formEntity = null;
			try {
				formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			post.setEntity(formEntity);
			HttpResponse response = new DefaultHttpClient().execute(post);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			sb = new StringBuffer("");
			String line = "";
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			Log.d("http", sb.toString());
		} catch (Exception e) {
			// Writing throw in front of sneakyThrow tells the compiler this path ends. That lets
			// sb count as assigned at the code after the try.
			throw sneakyThrow(new ApiException(e));
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					throw sneakyThrow(new ApiException(e));
				}
			}
		}
		final String jsonString = sb.toString();
		try {
			return JsonParser.parseUserArray(jsonString);
		} catch (final Exception e) {
			throw sneakyThrow(new ApiException(e));
		}
	}

	/**
	 * A negative size becomes 18, while zero is sent as is. Failures in building the URI or
	 * posting all become the same fixed network-failure message and drop the cause. A parse
	 * failure instead uses the raw JSON as its message.
	 */
	public static UserList getUsersByPosition(double latY, double lngX, String gender, int type, int size) throws ApiException {
		final Map<String, String> params = baseParams(latY, lngX);
		if (size < 0)
			size = 18;
		params.put("size", String.valueOf(size));
		params.put("type", String.valueOf(type));
		params.put("gender", gender);

		String jsonString = null;

		try {
			jsonString = postForm(buildUri(API_HOST, "api/get_users_by_position"), params);
			// The raw JSON is stored in Appdata before parsing, so a response that later fails to
			// parse is still kept.
			Appdata.getInstance().setNearbyUsersJson(jsonString);
		} catch (IOException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (ApiException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (URISyntaxException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		}
		try {
			return com.selrelor.api.JsonParser.parseUserListWithIds(jsonString);
		} catch (final Exception e) {
			throw new ApiException(jsonString);
		}
	}

	public static UserList getUsers(double latY, double lngX, List<Integer> userIDs) throws ApiException {
		final Map<String, String> params = baseParams(latY, lngX);
		String listUserIDs = "";
		// Joins the ids with commas. For example, [5, 9, 12] gives "5,9,12" and an empty list
		// gives "". A null element throws NullPointerException.
		for (int i = 0; i < userIDs.size(); i++) {
			if (i == 0) {
				listUserIDs = userIDs.get(i).toString();
			} else {
				listUserIDs = listUserIDs + ",";
				listUserIDs = listUserIDs + userIDs.get(i).toString();
			}
		}
		params.put("listUserIDs", listUserIDs);

		String jsonString = null;

		try {
			jsonString = postForm(buildUri(API_HOST, "api/get_users"), params);
		} catch (IOException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (ApiException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (URISyntaxException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		}
		try {
			return com.selrelor.api.JsonParser.parseUserList(jsonString);
		} catch (final Exception e) {
			throw new ApiException(jsonString);
		}
	}

	public static PageResult getPagedResult(String path, int offset, int length) throws ApiException {
		final Map<String, String> params = new TreeMap<String, String>();
		params.put("lng", Appdata.getInstance().getLongitude());
		params.put("lat", Appdata.getInstance().getLatitude());
		params.put("size", String.valueOf(length));
		// Turns an item offset into a 1-based page number. For example, offset 40 with length 20
		// gives 40/20 = 2, sent as index 3. An offset of 45 truncates to the same page. A length
		// of 0 throws ArithmeticException outside the try.
		int index = offset / length;
		params.put("index", String.valueOf(index + 1));

		String jsonString = null;
		try {
			jsonString = postForm(buildUri(API_HOST, path), params);
			return JsonParser.parseUserPage(jsonString);
		} catch (Exception e) {
			// Unlike the fixed-message methods, this keeps the original cause, whether it is a
			// network or parse failure.
			throw new ApiException(e);
		}
	}

	public static PageResult getPagedResultByIds(String path, int offset, int length, int[] otherCount) throws ApiException {
		final Map<String, String> params = new TreeMap<String, String>();
		// Uses the same offset-to-page arithmetic as getPagedResult but sends no location.
		// otherCount is passed straight to the parser.
		int index = offset / length;
		params.put("index", String.valueOf(index + 1));
		params.put("size", String.valueOf(length));
		String jsonString = null;
		try {
			jsonString = postForm(buildUri(API_HOST, path), params);
			return JsonParser.parseUserPageWithFollowCount(jsonString, otherCount);
		} catch (Exception e) {
			throw new ApiException(e);
		}
	}

	public static User getUser(final int userID, final String cacheFileName) throws ApiException {
		final Map<String, String> params = new TreeMap<String, String>();
		params.put("userID", String.valueOf(userID));

		String jsonString = null;
		try {
			jsonString = postForm(buildUri(API_HOST, "api/user_show"), params);
		} catch (IOException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (ApiException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (URISyntaxException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		}
		User user;
		try {
			user = JsonParser.parseUserResponse(jsonString);
		} catch (final Exception e) {
			throw new ApiException(jsonString);
		}
		// The raw JSON is saved only after it parses, and only when a cache file name is given.
		if (cacheFileName != null) {
			FileCache.save(cacheFileName, jsonString);
		}
		return user;
	}

	/**
	 * Builds the field list for the create or update form. The "image" entry tells postMultipart
	 * to attach photoData as the avatar part. The password is sent twice, once as confirmpassword.
	 */
	private static User submitUser(final User user, final String imageName, final String action, final byte[] photoData) throws ApiException {

		List<HttpParam> params = new ArrayList<HttpParam>();
		params.add(createParam("email", user.getEmail()));
		params.add(createParam("screenname", user.getScreenName()));
		Log.e("createOrUpdateUser", "screenname" + user.getScreenName());
		params.add(createParam("password", user.getPassword()));
		params.add(createParam("confirmpassword", user.getPassword()));
		params.add(createParam("birthday", DATE_FORMAT.format(user.getBirthday())));
		params.add(createParam("gender", user.getGender()));
		params.add(createParam("description", user.getDescription()));
		Log.e("createOrUpdateUser", "gender" + user.getGender());
		params.add(createParam("image", imageName));
		params.add(createParam("lat", Appdata.getInstance().getLatitude()));
		params.add(createParam("lng", Appdata.getInstance().getLongitude()));
		params.add(createParam("deviceId", Appdata.getInstance().getPhoneDeviceId()));
		params.add(createParam("deviceType", android.os.Build.MODEL));
		params.add(createParam("osVersion", "Android " + android.os.Build.VERSION.RELEASE));
		params.add(createParam("appVersion", Appdata.getInstance().getChannelTag()));
		params.add(createParam("appStoreType", Appdata.getInstance().getStoreChannel()));
		// Sorting happens before postMultipart, so sign hashes the values in the same order as the
		// request parts.
		Collections.sort(params);
		String responseString = null;

		try {
			// postMultipart already reports its failures as ApiException, so only a bad URI needs
			// mapping here.
			responseString = postMultipart(buildUri(API_HOST, action), params, photoData);
			Log.e("responseString = ", responseString);
		} catch (URISyntaxException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		}
		// Each of the three checked parse exceptions becomes an ApiException that carries the raw
		// response. Runtime exceptions from the parser pass through unchanged.
		try {
			return JsonParser.parseUserResponse(responseString);
		} catch (MalformedURLException e) {
			throw new ApiException(responseString);
		} catch (JSONException e) {
			throw new ApiException(responseString);
		} catch (ParseException e) {
			throw new ApiException(responseString);
		}
	}

	public static User registerUser(final User user, final String imageName, final byte[] photoData) throws ApiException {
		return submitUser(user, imageName, "api/user_register", photoData);
	}

	public static User login(String loginName, String password) throws ApiException {
		// The TreeMap orders both the form parts and the signed values by key. Here that gives
		// appStoreType, appVersion, deviceId, deviceType, lat, lng, loginString, osVersion,
		// password.
		final Map<String, String> params = new TreeMap<String, String>();
		params.put("loginString", loginName);
		params.put("password", password);
		params.put("lat", Appdata.getInstance().getLatitude());
		params.put("lng", Appdata.getInstance().getLongitude());
		params.put("deviceId", Appdata.getInstance().getPhoneDeviceId());
		params.put("deviceType", android.os.Build.MODEL);
		params.put("osVersion", "Android " + android.os.Build.VERSION.RELEASE);
		params.put("appVersion", Appdata.getInstance().getChannelTag());
		params.put("appStoreType", Appdata.getInstance().getStoreChannel());

		String jsonString;

		try {
			jsonString = postForm(buildUri(API_HOST, "api/user_login"), params);
		} catch (IOException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (ApiException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (URISyntaxException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		}
		try {
			return JsonParser.parseUserResponse(jsonString);
		} catch (final Exception e) {
			throw new ApiException(jsonString);
		}
	}

	public static final ApiClient getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the raw response text without parsing it.
	 */
	public static String updateAvatar(String photoID) throws ApiException {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("photoID", photoID);

		try {
			return postForm(buildUri(API_HOST, "api/user_update_avatar"), params);
		} catch (IOException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (ApiException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (URISyntaxException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		}
	}

	/**
	 * The single param is named "photo", so postMultipart sends the image bytes under that part
	 * name. Only the literal value "photo" is signed, not the bytes.
	 */
	private static String uploadPhoto(final String method, final byte[] photoData) throws ApiException {
		List<HttpParam> params = new ArrayList<HttpParam>();
		params.add(createParam("photo", "photo"));
		Collections.sort(params);
		try {
			return postMultipart(buildUri(API_HOST, method), params, photoData);
		} catch (final URISyntaxException e) {
			throw new ApiException(e);
		}
	}

	private static String postMultipart(final URI uri, final List<HttpParam> params, byte[] photoData) throws ApiException {
		StringBuffer strBuf = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(uri);
		try {
			org.apache.http.entity.mime.MultipartEntity entity = new org.apache.http.entity.mime.MultipartEntity();
			for (int index = 0; index < params.size(); index++) {
				// A param named "image" in any case becomes an "avatar" part holding photoData. A
				// param named "photo" or "file" (case-sensitive) carries the bytes under its own
				// name. Every other param is sent as a UTF-8 text part.
				if (params.get(index).getName().equalsIgnoreCase("image")) {
					entity.addPart("avatar", new org.apache.http.entity.mime.content.ByteArrayBody(photoData, params.get(index).getName()));
				} else if (params.get(index).getName().equals("photo") || params.get(index).getName().equals("file")) {
					entity.addPart(params.get(index).getName(), new org.apache.http.entity.mime.content.ByteArrayBody(photoData, params.get(index).getName()));
				} else {
					Log.e("11", "---");
					// Re-decodes the value's default-charset bytes as UTF-8. On Android, where the
					// default is UTF-8, this leaves the value unchanged.
					String value = new String(params.get(index).getValue().getBytes(), "UTF-8");
					entity.addPart(params.get(index).getName(), new org.apache.http.entity.mime.content.StringBody(value, Charset.forName("UTF-8")));
				}
			}
			httppost.setEntity(entity);
			// The signature covers the values in the list's current order, so callers sort the
			// list before passing it in.
			String signedStr = sign(params);
			addAuthHeaders(httppost, signedStr);
			HttpResponse response = httpclient.execute(httppost);
			// Unlike postForm and httpGet, the response is read as UTF-8 explicitly.
			// Try-with-resources closes the reader even when reading fails.
			try (BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), HTTP.UTF_8))) {
				strBuf = new StringBuffer();
				String line = "";
				// readLine drops line breaks, so a multi-line response is joined into one line
				// with nothing between the lines.
				while ((line = in.readLine()) != null) {
					strBuf.append(line);
				}
			}
			Log.d("http", strBuf.toString());
		} catch (IOException e) {
			e.printStackTrace();
			throw new ApiException(e);
		}
		return strBuf == null ? "" : strBuf.toString();
	}

	/**
	 * Sends the map as multipart text parts through setFormEntity and signs the same map. Every
	 * exception, including an ApiException, is wrapped in a new ApiException.
	 */
	private static String postForm(final URI uri, final Map<String, String> params) throws IOException, ApiException {
		BufferedReader in = null;
		try {
			HttpPost post = new HttpPost(uri);
			setFormEntity(post, params);
			String signedStr = sign(params);
			addAuthHeaders(post, signedStr);
			HttpResponse response = new DefaultHttpClient().execute(post);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			Log.d("http", sb.toString());
			return sb.toString();
		} catch (final Exception e) {
			throw new ApiException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// An exception thrown in finally replaces whatever the try returned or threw.
					throw new ApiException(e);
				}
			}
		}
	}

	/**
	 * Hashes the values only, never the names. For example, values "a" and "b" give the MD5 hex of
	 * "a|b|" followed by the suffix. An empty list hashes the suffix alone, and a null value adds
	 * the text "null".
	 */
	private static String sign(final List<HttpParam> params) {
		final StringBuilder stringBuilder = new StringBuilder();
		for (final HttpParam param : params) {
			stringBuilder.append(param.getValue());
			stringBuilder.append("|");
		}
		stringBuilder.append("SIGN_SECRET");

		return org.apache.commons.codec.digest.DigestUtils.md5Hex(stringBuilder.toString());
	}

	/**
	 * Works like the list version and follows the map's iteration order. A null map signs the
	 * suffix alone, which matches a request sent with no form entity.
	 */
	private static String sign(final Map<String, String> params) {
		final StringBuilder stringBuilder = new StringBuilder();
		if (params != null) {
			for (final Map.Entry<String, String> param : params.entrySet()) {
				stringBuilder.append(param.getValue());
				stringBuilder.append("|");
			}
		}
		stringBuilder.append("SIGN_SECRET");

		return org.apache.commons.codec.digest.DigestUtils.md5Hex(stringBuilder.toString());
	}

	public static String addPhoto(final byte[] imageData) throws ApiException {
		return uploadPhoto("api/user_add_photo", imageData);
	}

	/**
	 * Declares no checked exception, yet any failure, even one user lookup, ends the whole call
	 * through sneakyThrow. The ads cache is written only after every item has been handled.
	 */
	public static List<AdvItem> getAdvertisements() {
		Map<String, String> queries = new TreeMap<String, String>();
		// These fixed values go out as request headers through httpGet.
		queries.put("devicetype", "HTC");
		queries.put("os", "android");
		queries.put("appversion", "1.0.1");
		queries.put("appstore", "C2006");
		List<AdvItem> result;
		String jsonString;
		try {
			jsonString = httpGet(buildUri(API_HOST, "advertisement/get_advertisements"), queries);
			result = JsonParser.parseFeedList(jsonString);
			int cnt = result.size();
			for (int i = 0; i < cnt; i++) {
				switch (result.get(i).getType()) {
				case 3:
					// Items of type 3 point to a user. A target id that is not numeric throws
					// NumberFormatException, which the catch below wraps.
					int userid = Integer.valueOf(result.get(i).getTargetId());
					// Each type-3 item writes the same cache file, so the file ends up holding the
					// last user fetched.
					User adUser = ApiClient.getUser(userid, "ads_user.txt");
					UserAdvertisement advertisement = new UserAdvertisement(adUser);
					result.get(i).setAdvertisement(advertisement);
					break;
				default:
					break;
				}

			}
		} catch (Exception e) {
			throw sneakyThrow(new ApiException(e));
		}
		FileCache.save("ads.txt", jsonString);
		return result;
	}

	public static List getActives(int maxId, int count) throws ApiException {
		final Map<String, String> params = new TreeMap<String, String>();
		params.put("userid", SessionManager.getInstance().getCurrentUserIdString());
		params.put("sinceid", String.valueOf(0));
		params.put("maxid", String.valueOf(maxId));
		params.put("count", String.valueOf(count));
		List result;
		String jsonString;
		try {
			jsonString = httpGet(buildUri(API_HOST, "active/get_actives"), params);
			result = JsonParser.parseActivities(jsonString);
		} catch (Exception e) {
			throw new ApiException(e);
		}
		// Only the first page, the one requested with maxId 0, is cached.
		if (maxId == 0) {
			FileCache.save("actives_0.txt", jsonString);
		}
		return result;
	}

	public static boolean unblockUser(int userId) throws ApiException {
		return postFriendAction(userId, "api/friendship_unblock");
	}

	/**
	 * Sends a single userID text part with no photo bytes. The result is the "success" field of
	 * the JSON reply.
	 */
	private static boolean postFriendAction(int userId, String uri) throws ApiException {
		List<HttpParam> params = new ArrayList<HttpParam>();
		params.add(createParam("userID", String.valueOf(userId)));
		Collections.sort(params);
		String responseString = null;

		try {
			responseString = postMultipart(buildUri(API_HOST, uri), params, null);
		} catch (URISyntaxException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		}
		try {
			return JsonParser.parseBooleanField(responseString, "success");
		} catch (final Exception e) {
			throw new ApiException(responseString);
		}
	}

	public static boolean changePassword(String oldPassword, String newPassword) throws ApiException {
		final TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		String jsonString;
		try {
			jsonString = postForm(buildUri(API_HOST, "api/user_change_password"), params);
		} catch (IOException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (ApiException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (URISyntaxException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		}
		try {
			return JsonParser.parseBooleanField(jsonString, "success");
		} catch (final Exception e) {
			throw new ApiException(jsonString);
		}
	}

	/**
	 * Joins host and path as they are. A path with characters that URI rejects, such as a space,
	 * raises URISyntaxException.
	 */
	private static URI buildUri(final String host, final String method) throws URISyntaxException {
		final StringBuilder url = new StringBuilder();
		url.append(host);
		url.append(method);
		Log.e("---", url.toString());
		return new URI(url.toString());
	}

	public static boolean followUser(int userId) throws ApiException {
		return postFriendAction(userId, "api/friendship_create_follow");
	}

	public static boolean checkEmailExists(String email) throws ApiException {
		// A HashMap is enough here because with one entry the order of the signed values cannot
		// change.
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		String jsonString;
		try {
			jsonString = postForm(buildUri(API_HOST, "api/system_exist_email"), params);
		} catch (IOException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (ApiException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (URISyntaxException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		}
		try {
			// Reads the "exist" field instead of "success".
			return JsonParser.parseBooleanField(jsonString, "exist");
		} catch (final Exception e) {
			throw new ApiException(jsonString);
		}
	}

	private static HttpParam createParam(String name, String value) {
		return new HttpParam(name, value);
	}

	public static boolean unfollowUser(int userId) throws ApiException {
		return postFriendAction(userId, "api/friendship_destroy_follow");
	}

	public static boolean inviteUser(int userId) throws ApiException {
		return postFriendAction(userId, "api/friendship_create_invite");
	}

	public static boolean cancelInvite(int userId) throws ApiException {
		return postFriendAction(userId, "api/friendship_destroy_invite");
	}

	public static List getRelations(int userId) throws ApiException {
		TreeMap<String, String> params = new TreeMap<String, String>();
		// Sends a single id under the key "listUserID".
		params.put("listUserID", String.valueOf(userId));
		String jsonString;
		try {
			jsonString = postForm(buildUri(API_HOST, "api/friendship_relation"), params);
		} catch (IOException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (ApiException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (URISyntaxException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		}
		try {
			return JsonParser.parseRelationList(jsonString);
		} catch (final Exception e) {
			throw new ApiException(jsonString);
		}
	}

	public static boolean blockUser(int userId) throws ApiException {
		return postFriendAction(userId, "api/friendship_block");
	}

	public static PageResult searchUsers(String text, int offset, int pageLength) throws ApiException {
		final Map<String, String> params = new TreeMap<String, String>();
		params.put("lat", Appdata.getInstance().getLatitude());
		params.put("lng", Appdata.getInstance().getLongitude());
		// "KeyWord" starts with an uppercase letter, so the TreeMap sorts it first: KeyWord,
		// index, lat, lng, size.
		params.put("KeyWord", text);
		// Reuses offset as the 0-based page number. A pageLength of 0 throws ArithmeticException
		// outside the try.
		offset = offset / pageLength;
		// A space is placed before both numbers. For example, offset 40 and pageLength 20 send
		// size " 20" and index " 3", and those spaces are part of the signed values too.
		params.put("size", " " + String.valueOf(pageLength));
		params.put("index", " " + String.valueOf(offset + 1));

		String result = null;
		try {
			result = postForm(buildUri(API_HOST, "api/user_search"), params);
			return JsonParser.parseUserPage(result);
		} catch (Exception e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Like updateAvatar, this returns the server's raw text.
	 */
	public static String deletePhoto(String photoID) throws ApiException {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("photoID", photoID);
		try {
			return postForm(buildUri(API_HOST, "api/user_del_photo"), params);
		} catch (IOException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (ApiException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		} catch (URISyntaxException e) {
			throw new ApiException("网络连接失败，请检查网络设置。");
		}
	}

	/**
	 * The parameters travel as request headers, not as a query string or body, and no signature or
	 * auth header is added.
	 */
	private static String httpGet(final URI uri, final Map<String, String> headers) throws ApiException {
		BufferedReader in = null;
		try {
			HttpGet get = new HttpGet(uri);
			addHeaders(get, headers);
			HttpResponse response = new DefaultHttpClient().execute(get);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			Log.d("http", sb.toString());
			return sb.toString();
		} catch (final Exception e) {
			throw new ApiException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					throw new ApiException(e);
				}
			}
		}
	}

	/**
	 * Builds its own signed POST instead of calling postForm, so the user-id header comes from
	 * selfId rather than the session. Failures are rethrown through sneakyThrow.
	 */
	public static List getUserPhotos(int userId, int selfId) throws ApiException {

		final Map<String, String> params = new TreeMap<String, String>();
		params.put("userID", String.valueOf(userId));
		BufferedReader in = null;
		Log.i("JujuEngine", "self userid:" + SessionManager.getInstance().getCurrentUserIdString());
		StringBuffer sb;
		try {

			HttpPost post = new HttpPost(buildUri(API_HOST, "api/user_photo"));
			setFormEntity(post, params);
			post.addHeader(new BasicHeader(ApiConfig.USER_ID_HEADER, String.valueOf(selfId)));
			String signedStr = sign(params);
			// Uses the same scheme as addAuthHeaders: the digest of the form values after the
			// shanauth prefix.
			post.addHeader(new BasicHeader("Authentication", "shanauth " + signedStr));
			if (ApiConfig.UNCHECK) {
				post.addHeader("uncheck", "1");
			}
			HttpResponse response = new DefaultHttpClient().execute(post);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			sb = new StringBuffer("");
			String line = "";
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			Log.d("http", sb.toString());

		} catch (final Exception e) {
			throw sneakyThrow(new ApiException(e));
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					throw sneakyThrow(new ApiException(e));
				}
			}
		}
		String jsonString = sb.toString();
		Log.i("JujuEngine", jsonString);
		try {
			return JsonParser.parsePhotoList(jsonString);
		} catch (final Exception e) {
			throw sneakyThrow(new ApiException(jsonString));
		}
	}

	/**
	 * 请求参数中最常用的一些参数。
	 * 
	 * @param latitude
	 *            - 纬度
	 * @param longitude
	 *            - 经度
	 */
	private static Map<String, String> baseParams(final double latitude, final double longitude) {
		// distance is always "0.0". Callers add more keys, and the TreeMap interleaves them. For
		// getUsersByPosition the order is distance, gender, lat, lng, size, type.
		final Map<String, String> map = new TreeMap<String, String>();
		map.put("lng", String.valueOf(longitude));
		map.put("lat", String.valueOf(latitude));
		map.put("distance", String.valueOf(0.0));
		return map;
	}

	/**
	 * A null map leaves the request with no entity. Each remaining entry becomes one UTF-8 text
	 * part in key-set order. An entry whose StringBody throws is left out.
	 */
	private static void setFormEntity(HttpPost post, final Map<String, String> formHeaders) {
		if (formHeaders != null) {
			org.apache.http.entity.mime.MultipartEntity reqEntity = new org.apache.http.entity.mime.MultipartEntity(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);
			Charset charset = Charset.forName("UTF-8");
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			Set<String> keySet = formHeaders.keySet();
			for (String key : keySet) {
				try {
					params.add(new BasicNameValuePair(key, formHeaders.get(key)));
					reqEntity.addPart(key, new org.apache.http.entity.mime.content.StringBody(formHeaders.get(key), charset));
				} catch (UnsupportedEncodingException e) {
				}
			}
			post.setEntity(reqEntity);
		}
	}

	/**
	 * An empty or missing session id falls back to ApiConfig.DEFAULT_USER_ID. The user-id header
	 * is added only when the result is non-null.
	 */
	private static void addAuthHeaders(HttpRequestBase request, String signedStr) {
		Log.i("JujuEngine", "addHeader, userId");
		String userId = SessionManager.getInstance().getCurrentUserIdString();
		if (userId == null || userId.length() == 0) {
			userId = ApiConfig.DEFAULT_USER_ID;
		}
		Log.i("JujuEngine", "userID:" + userId);
		if (userId != null && userId != "") {
			request.addHeader(new BasicHeader(ApiConfig.USER_ID_HEADER, userId));
		}
		request.addHeader(new BasicHeader("Authentication", "shanauth " + signedStr));
		// When ApiConfig.UNCHECK is set, every signed request also carries the header uncheck: 1.
		if (ApiConfig.UNCHECK) {
			request.addHeader("uncheck", "1");
		}
	}

	/**
	 * Each entry becomes a header in the map's iteration order. An entry whose addHeader call
	 * throws is skipped, and the rest are still added.
	 */
	private static void addHeaders(HttpRequestBase request, Map<String, String> headers) {
		if (headers != null) {
			Charset charset = Charset.forName("UTF-8");
			Set<String> keySet = headers.keySet();
			for (String key : keySet) {
				String value = headers.get(key);
				try {
					request.addHeader(key, value);
				} catch (Exception e) {
				}
			}
		}
	}

	// Throws the given exception from methods that do not declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// The cast to T is erased at runtime, so the original throwable is rethrown unchanged. The
		// declared return type is never produced, and callers write throw before the call so their
		// code compiles.
		throw (T) throwable;
	}

}
