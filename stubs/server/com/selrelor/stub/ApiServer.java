/*
 * Stand-in for the servers the app talks to, which can't be had: the app's API server (api.example,
 * service.example, api.service.example:8080, images on img.service.example), the Umeng usage-report and
 * update host (www.umeng.com / www.umeng.co) and the Baidu static-map image host (api.map.baidu.com).
 * Plain JDK HttpServer on 127.0.0.1:80 and :8080 (the hosts file maps those names here). Users, photos,
 * activity tags and their logs, relations, ads, reports, the online settings and the latest app version live
 * in memory as plain JDK maps and lists; every answer is built from them. User 1 is the app's assistant 小助手.
 * Tests read and set the state through the static methods below, which go over HTTP (/_stub) when another class
 * loader or test run owns the port.
 */
package com.selrelor.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import javax.imageio.ImageIO;

public final class ApiServer {

	static final String IMG = "http://img.service.example/";
	static final String ERROR_IMAGE = "http://api.service.example:8080/load_pic_error.png";
	/** the activity categories the app shows (Event.categoryNames): the server's tag dictionary */
	private static final String[] CATEGORIES = { "喝喝咖啡", "K歌去", "户外活动", "玩桌游", "足疗按摩", "做头发", "过情人节",
			"泡吧", "各种私奔", "组队网游", "购物血拼", "看大片", "踢足球", "泡温泉", "遛狗去", "打台球", "吃个饭" };

	private static HttpServer[] servers;

	// state (owner only)
	private static final List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
	private static final List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
	private static final List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
	private static final List<Map<String, Object>> actives = new ArrayList<Map<String, Object>>();
	private static final List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
	private static final Set<String> follows = new HashSet<String>(), invites = new HashSet<String>(),
			blocks = new HashSet<String>(), visits = new HashSet<String>();
	private static final List<String> reports = new ArrayList<String>();
	private static final Map<String, String> onlineConfig = new LinkedHashMap<String, String>();
	private static String configTime = "";
	/** the latest app version (null: none), answered as login's update info */
	private static String latestVersion;
	private static boolean reportHostDown;
	/** the app's API calls answer 503 (a server that can't be reached) */
	private static boolean apiDown;
	private static int nextId = 1;

	private ApiServer() {
	}

	/** Starts the server unless this class (or another test run) already listens on the ports. */
	public static synchronized void start() {
		if (servers != null)
			return;
		final HttpServer a, b;
		try {
			a = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 50);
		} catch (IOException e) {
			return; // another class loader or test run owns it
		}
		try {
			b = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		} catch (IOException e) {
			a.stop(0);
			return;
		}
		seed();
		Thread t = new Thread() { // daemon parent: the servers' threads don't keep the JVM alive
			public void run() {
				for (HttpServer s : new HttpServer[] { a, b }) {
					s.createContext("/", ApiServer::handle);
					s.setExecutor(Executors.newCachedThreadPool(r -> {
						Thread w = new Thread(r, "stub-api");
						w.setDaemon(true);
						return w;
					}));
					s.start();
				}
			}
		};
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		servers = new HttpServer[] { a, b };
	}

	// ---------------------------------------------------------------- state for tests

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> users() {
		return (List<Map<String, Object>>) call("users");
	}

	/** the stored user with this email, or null */
	public static Map<String, Object> user(String email) {
		for (Map<String, Object> u : users())
			if (email.equals(u.get("email")))
				return u;
		return null;
	}

	/** stored photos: photoID, userID, url, created, bytes */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> photos() {
		return (List<Map<String, Object>>) call("photos");
	}

	/** activity logs: actlogid, actdictid, userID, created */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> actives() {
		return (List<Map<String, Object>>) call("actives");
	}

	/** the JSON texts of the usage reports posted to the Umeng stand-in, oldest first */
	@SuppressWarnings("unchecked")
	public static List<String> reports() {
		return (List<String>) call("reports");
	}

	/** Registers a user directly (as api/user_register does); returns the new userID. */
	public static int addUser(String email, String password, String screenName, String gender, String birthday,
			double lat, double lng) {
		return (Integer) call("addUser", email, password, screenName, gender, birthday, lat, lng);
	}

	/** Adds a home banner (type 1: url in tag, 2: tag id in tag, 3: user id in tag); returns its id. */
	public static int addAd(int type, String content, String picUrl, String tag) {
		return (Integer) call("addAd", type, content, picUrl, tag);
	}

	/** Sets an online setting served by check_config_update (a change gets a new config time). */
	public static void setOnlineConfig(String key, String value) {
		call("config", key, value);
	}

	/** Sets the latest app version (null: none); a login from another version is told to update. */
	public static void setLatestVersion(String version) {
		call("version", version);
	}

	/** Takes the Umeng stand-in down (it answers 503) or up again. */
	public static void setReportHostDown(boolean down) {
		call("down", down);
	}

	/** Takes the app's API server down (its calls answer 503) or up again. */
	public static void setApiDown(boolean down) {
		call("apiDown", down);
	}

	private static Object call(String op, Object... args) {
		start();
		synchronized (ApiServer.class) {
			if (servers != null)
				return op(op, args);
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example:8080/_stub").openConnection();
			c.setDoOutput(true);
			ObjectOutputStream o = new ObjectOutputStream(c.getOutputStream());
			o.writeObject(new Object[] { op, args });
			o.close();
			ObjectInputStream in = new ObjectInputStream(c.getInputStream());
			Object result = in.readObject();
			in.close();
			return result;
		} catch (Exception e) {
			throw new IllegalStateException("stub server " + op, e);
		}
	}

	private static synchronized Object op(String op, Object[] a) {
		switch (op) {
		case "users":
			return new ArrayList<Object>(users);
		case "photos":
			return new ArrayList<Object>(photos);
		case "actives":
			return new ArrayList<Object>(actives);
		case "reports":
			return new ArrayList<Object>(reports);
		case "addUser":
			return createUser((String) a[0], md5((String) a[1]), (String) a[2], (String) a[3], (String) a[4], "",
					(Double) a[5], (Double) a[6]).get("userID");
		case "addAd":
			Map<String, Object> ad = map("id", nextId++, "type", a[0], "content", a[1], "picUrl", a[2], "tag", a[3]);
			ads.add(ad);
			return ad.get("id");
		case "config":
			onlineConfig.put((String) a[0], (String) a[1]);
			configTime = now() + "." + nextId++;
			return null;
		case "down":
			reportHostDown = (Boolean) a[0];
			return null;
		case "version":
			latestVersion = (String) a[0];
			return null;
		case "apiDown":
			apiDown = (Boolean) a[0];
			return null;
		default:
			throw new IllegalArgumentException(op);
		}
	}

	private static void seed() {
		// the assistant (ChatClickListener: uid 1, 小助手) with the avatar the app names
		Map<String, Object> assistant = createUser("assistant@service.example", md5(String.valueOf(new Random().nextLong())),
				"小助手", "2", null, null, 0.0, 0.0);
		assistant.put("profileImageUrl", addPhoto(assistant, plainImage(120, 120, 0x4DB6AC), IMG + "avatar/assistant.jpg").get("url"));
		for (int i = 0; i < CATEGORIES.length; i++)
			tags.add(map("actid", i + 1, "actname", CATEGORIES[i], "acttypeid", "1", "descid", i + 1));
		nextId = CATEGORIES.length + 1;
	}

	// ---------------------------------------------------------------- HTTP

	private static void handle(HttpExchange x) throws IOException {
		byte[] answer;
		String type = "application/json; charset=UTF-8";
		int status = 200;
		try {
			byte[] body = x.getRequestBody().readAllBytes();
			String path = x.getRequestURI().getPath();
			String host = String.valueOf(x.getRequestHeaders().getFirst("Host"));
			if (path.equals("/_stub")) {
				Object[] req = (Object[]) new ObjectInputStream(new ByteArrayInputStream(body)).readObject();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream o = new ObjectOutputStream(bytes);
				o.writeObject(op((String) req[0], (Object[]) req[1]));
				o.close();
				answer = bytes.toByteArray();
				type = "application/octet-stream";
			} else if (host.contains("umeng")) {
				String content = umeng(path, x.getRequestHeaders(), body);
				if (content == null) {
					status = 503;
					content = "";
				}
				answer = content.getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/load_pic_error.png") || path.equals("/staticimage")) {
				Map<String, String> q = new HashMap<String, String>();
				form(x.getRequestURI().getRawQuery(), q);
				// one plain colour that shows: a static map (no tiles), or the picture for a missing one
				answer = plainImage(intOf(q.get("width"), 120), intOf(q.get("height"), 120), path.equals("/staticimage") ? 0xC5E1A5 : 0x90A4AE);
				type = "image/png";
			} else if ((answer = image(host, path)) != null) {
				type = "image/jpeg";
			} else if (apiDown) {
				status = 503;
				answer = new byte[0];
			} else {
				Map<String, String> p = new HashMap<String, String>();
				Map<String, byte[]> files = new HashMap<String, byte[]>();
				params(x, body, p, files);
				for (Map.Entry<String, List<String>> h : x.getRequestHeaders().entrySet())
					if (!p.containsKey(h.getKey().toLowerCase()))
						p.put(h.getKey().toLowerCase(), h.getValue().get(0));
				String result;
				synchronized (ApiServer.class) {
					result = api(path.substring(1), p, files);
				}
				if (result == null) {
					status = 404;
					result = "{\"error\":\"no such method\"}";
				}
				answer = result.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		OutputStream out = x.getResponseBody();
		out.write(answer);
		out.close();
	}

	/** a stored photo by its url, or by its thumbnail's (name_s.jpg) */
	private static synchronized byte[] image(String host, String path) {
		for (Map<String, Object> ph : photos) {
			URL u = urlOf((String) ph.get("url"));
			if (u != null && u.getPath().equals(path.replace("_s.jpg", ".jpg")) && host.startsWith(u.getHost()))
				return (byte[]) ph.get("bytes");
		}
		return null;
	}

	/** form fields of a multipart (httpmime STRICT or BROWSER_COMPATIBLE) or url-encoded body */
	private static void params(HttpExchange x, byte[] body, Map<String, String> p, Map<String, byte[]> files)
			throws IOException {
		form(x.getRequestURI().getRawQuery(), p);
		String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (ct.startsWith("multipart/") && m.find()) {
			byte[] delim = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
			byte[] b = new byte[body.length + 2];
			b[0] = '\r';
			b[1] = '\n';
			System.arraycopy(body, 0, b, 2, body.length);
			int i = indexOf(b, delim, 0);
			while (i >= 0) {
				int start = i + delim.length;
				if (start + 1 >= b.length || b[start] == '-' && b[start + 1] == '-')
					break;
				start += 2;
				int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				int next = indexOf(b, delim, headEnd + 4);
				if (headEnd < 0 || next < 0)
					break;
				String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
				Matcher nm = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"").matcher(head);
				byte[] data = Arrays.copyOfRange(b, headEnd + 4, next);
				if (nm.find()) {
					if (head.contains("filename="))
						files.put(nm.group(1), data);
					else
						p.put(nm.group(1), new String(data, StandardCharsets.UTF_8));
				}
				i = next;
			}
		} else if (ct.startsWith("application/x-www-form-urlencoded")) {
			form(new String(body, StandardCharsets.ISO_8859_1), p);
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0)
				p.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
		}
	}

	private static int indexOf(byte[] b, byte[] what, int from) {
		outer: for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (b[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- Umeng stand-in

	/** app_logs records the report; check_app_update has no newer version; check_config_update gives the
	 *  online settings when they changed since the client's last_config_time. null: the host is down. */
	private static synchronized String umeng(String path, Headers h, byte[] body) throws IOException {
		if (reportHostDown)
			return null;
		String content;
		if ("deflate".equals(h.getFirst("Content-Encoding"))) {
			content = new String(new InflaterInputStream(new ByteArrayInputStream(body)).readAllBytes(),
					StandardCharsets.UTF_8);
			content = content.startsWith("content=") ? content.substring(8) : content;
		} else {
			Map<String, String> p = new HashMap<String, String>();
			form(new String(body, StandardCharsets.ISO_8859_1), p);
			content = p.get("content");
		}
		if (path.endsWith("/app_logs")) {
			reports.add(content);
			return "{\"success\":\"ok\"}";
		}
		if (path.endsWith("/check_app_update"))
			return "{\"update\":\"No\"}";
		if (path.endsWith("/check_config_update")) {
			Matcher m = Pattern.compile("\"last_config_time\"\\s*:\\s*\"([^\"]*)\"").matcher(String.valueOf(content));
			if (configTime.isEmpty() || m.find() && m.group(1).equals(configTime))
				return "{}";
			return json(map("last_config_time", configTime, "online_params", json(onlineConfig)));
		}
		return null;
	}

	// ---------------------------------------------------------------- the app's API

	private static String api(String path, Map<String, String> p, Map<String, byte[]> files) {
		Map<String, Object> me = userById(intOf(p.get("userid"), 0));
		double lat = dbl(p.get("lat")), lng = dbl(p.get("lng"));
		switch (path) {
		case "api/user_register": {
			String email = p.get("email");
			if (email == null || email.isEmpty() || byLogin(email) != null)
				return fail("该邮箱已经注册");
			if (p.get("password") == null || p.get("password").isEmpty() || !p.get("password").equals(p.get("confirmpassword")))
				return fail("两次输入的密码不一致");
			Map<String, Object> u = createUser(email, md5(p.get("password")), p.get("screenname"), p.get("gender"),
					p.get("birthday"), p.get("description"), lat, lng);
			if (files.get("avatar") != null && files.get("avatar").length > 0) {
				Map<String, Object> ph = addPhoto(u, files.get("avatar"), null);
				u.put("profileImageUrl", ph.get("url"));
			}
			return ok(map("user", userJson(u, lat, lng)));
		}
		case "api/user_login": {
			Map<String, Object> u = byLogin(p.get("loginString"));
			if (u == null || !String.valueOf(p.get("password")).equalsIgnoreCase((String) u.get("password")))
				return fail("用户名或密码错误");
			if (p.get("lat") != null && !Double.isNaN(lat)) {
				u.put("lat", lat);
				u.put("lng", lng);
			}
			u.put("lastloginAt", now());
			u.put("isOnline", "true");
			Map<String, Object> data = map("user", userJson(u, Double.NaN, 0));
			if (latestVersion != null)
				data.put("update", map("updateFlag", !latestVersion.equals(p.get("appVersion")), "updateUrl",
						"http://service.example/download/" + latestVersion + ".apk", "scoreUrl", "http://service.example/"));
			return ok(data);
		}
		case "api/system_exist_email":
			return ok(map("exist", byLogin(p.get("email")) != null));
		case "api/user_reset_password": {
			Map<String, Object> u = byLogin(p.get("loginString"));
			if (u != null) { // the new password goes out by mail: kept with the user
				String pw = String.valueOf(100000 + new Random().nextInt(900000));
				u.put("password", md5(pw));
				u.put("mailedPassword", pw);
			}
			return flag(u != null);
		}
		case "advertisement/get_advertisements":
			return ok(map("user", ads));
		case "api/active_hot_tags": {
			List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>(tags);
			hot.sort(Comparator.comparing((Map<String, Object> t) -> -usersOfTag(t).size()));
			int size = intOf(p.get("size"), 10), index = Math.max(intOf(p.get("index"), 1), 1);
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> t : slice(hot, (index - 1) * size, size))
				list.add(map("actid", String.valueOf(t.get("actid")), "actname", t.get("actname"), "acttypeid",
						t.get("acttypeid"), "descid", t.get("descid")));
			return ok(map("page", map("total", hot.size(), "size", size, "index", index, "listActiveTags", list)));
		}
		case "active/get_actives": {
			List<Map<String, Object>> feed = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : tags)
				if (!usersOfTag(t).isEmpty())
					feed.add(t);
			feed.sort(Comparator.comparing((Map<String, Object> t) -> lastLogOf(t)).reversed());
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : after(feed, "actid", intOf(p.get("maxid"), 0), intOf(p.get("count"), 20))) {
				List<Object> us = new ArrayList<Object>();
				for (Map<String, Object> u : usersOfTag(t))
					us.add(userJson(u, me == null ? Double.NaN : (Double) me.get("lat"), me == null ? 0 : (Double) me.get("lng")));
				String url = t.containsKey("url") ? (String) t.get("url") : (String) usersOfTag(t).get(0).get("profileImageUrl");
				out.add(map("actid", t.get("actid"), "actname", t.get("actname"), "created", lastLogOf(t), "acttypeid",
						intOf((String) t.get("acttypeid"), 0), "count", us.size(), "users", us, "url", url));
			}
			return json(out);
		}
		case "api/user_show":
		case "api/get_users":
		case "api/user_photo":
		case "api/get_users_by_position":
		case "api/get_users_by_active":
		case "user/get_by_active":
		case "api/user_search":
			return find(path, p, me, lat, lng);
		}
		if (me == null)
			return fail("请先登录");
		return mine(path, p, files, me, lat, lng);
	}

	/** the reading calls that need no login */
	private static String find(String path, Map<String, String> p, Map<String, Object> me, double lat, double lng) {
		switch (path) {
		case "api/user_show": {
			Map<String, Object> u = userById(intOf(p.get("userID"), -1));
			if (u != null && me != null && u != me)
				visits.add(me.get("userID") + ">" + u.get("userID"));
			return u == null ? fail("用户不存在") : ok(map("user", userJson(u, Double.NaN, 0)));
		}
		case "api/get_users": {
			List<Object> list = new ArrayList<Object>();
			for (String id : String.valueOf(p.get("listUserIDs")).split(",")) {
				Map<String, Object> u = userById(intOf(id, -1));
				if (u != null)
					list.add(userJson(u, lat, lng));
			}
			return ok(map("listActive", list));
		}
		case "api/user_photo": {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> ph : photos)
				if (ph.get("userID").equals(intOf(p.get("userID"), -1)))
					list.add(map("photoID", String.valueOf(ph.get("photoID")), "url", ph.get("url"), "created", ph.get("created")));
			return ok(list);
		}
		case "api/get_users_by_position":
		case "api/get_users_by_active": {
			List<Map<String, Object>> found = match(p.get("gender"), p.get("tagID"), p.get("keyword"), lat, lng);
			boolean hot = found.isEmpty() && path.endsWith("by_active"); // no match: the others, flagged as such
			if (hot)
				found = match(p.get("gender"), null, null, lat, lng);
			if ("1".equals(p.get("type"))) // 按时间: newest last login first
				found.sort(Comparator.comparing((Map<String, Object> u) -> (String) u.get("lastloginAt")).reversed());
			double km = dbl(p.get("distance"));
			if (km > 0)
				found.removeIf(u -> distance(u, lat, lng) > km);
			List<Object> ids = new ArrayList<Object>(), list = new ArrayList<Object>();
			for (Map<String, Object> u : found)
				ids.add(u.get("userID"));
			for (Map<String, Object> u : slice(found, 0, intOf(p.get("size"), 18)))
				list.add(userJson(u, lat, lng));
			return ok(map("listActive", list, "listUserIDs", ids, "isHot", hot));
		}
		case "user/get_by_active": {
			List<Map<String, Object>> found = match(p.get("gender"), p.get("activeid"), p.get("keyword"), lat, lng);
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> u : after(found, "userID", intOf(p.get("maxid"), 0), intOf(p.get("count"), 18)))
				list.add(userJson(u, lat, lng));
			return json(list);
		}
		default: { // api/user_search
			String k = String.valueOf(p.get("KeyWord")).trim().toLowerCase();
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : users)
				if ((String.valueOf(u.get("screenName")) + "\n" + u.get("email") + "\n" + u.get("shanCode") + "\n"
						+ u.get("description")).toLowerCase().contains(k))
					found.add(u);
			return page(found, p, lat, lng, null, 0);
		}
		}
	}

	/** the calls on the current user's own data */
	private static String mine(String path, Map<String, String> p, Map<String, byte[]> files, Map<String, Object> me,
			double lat, double lng) {
		int myId = (Integer) me.get("userID");
		if (path.startsWith("api/friendship_") && !path.equals("api/friendship_relation")) {
			Map<String, Object> other = userById(intOf(p.get("userID"), -1));
			if (other == null || other == me)
				return flag(false);
			Set<String> set = path.contains("follow") ? follows : path.contains("invite") ? invites : blocks;
			String key = myId + ">" + other.get("userID");
			if (path.contains("_destroy_") || path.endsWith("_unblock"))
				set.remove(key);
			else
				set.add(key);
			return flag(true);
		}
		switch (path) {
		case "api/friendship_relation": {
			List<Object> list = new ArrayList<Object>();
			for (String id : String.valueOf(p.get("listUserID")).split(",")) {
				int other = intOf(id, -1);
				if (userById(other) != null)
					list.add(map("userID", String.valueOf(other), "relation", map("follow", relation(follows, myId, other),
							"block", relation(blocks, myId, other), "intive", relation(invites, myId, other))));
			}
			return ok(map("listRelation", list));
		}
		case "api/get_followes":
		case "api/get_followee":
		case "api/get_inviter":
		case "api/get_invitee":
		case "api/get_visitors":
		case "api/get_blocks": {
			boolean fans = path.equals("api/get_followes") || path.equals("api/get_inviter") || path.equals("api/get_visitors");
			Set<String> set = path.equals("api/get_blocks") ? blocks : path.contains("invite") ? invites
					: path.contains("visit") ? visits : follows;
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : users)
				if (set.contains(fans ? u.get("userID") + ">" + myId : myId + ">" + u.get("userID")))
					found.add(u);
			int other = 0; // the other list's size: fans beside the followed ("followes") and the reverse ("followee")
			for (String key : follows)
				other += fans ? (key.startsWith(myId + ">") ? 1 : 0) : (key.endsWith(">" + myId) ? 1 : 0);
			return page(found, p, lat, lng, set == follows ? (fans ? "followee" : "followes") : null, other);
		}
		case "api/user_change_password":
			if (!String.valueOf(p.get("oldPassword")).equalsIgnoreCase((String) me.get("password")) || p.get("newPassword") == null)
				return flag(false);
			me.put("password", p.get("newPassword").toLowerCase());
			return flag(true);
		case "api/user_update":
			if (p.get("screenName") != null)
				me.put("screenName", p.get("screenName"));
			if (p.get("description") != null)
				me.put("description", p.get("description"));
			if (p.get("birthday") != null) {
				String day = day(p.get("birthday"));
				if (day == null)
					return flag(false);
				me.put("birthday", day);
			}
			return flag(true);
		case "api/user_add_photo":
		case "upload/photo/upload": {
			byte[] bytes = files.get(path.startsWith("upload") ? "file" : "photo");
			if (bytes == null || bytes.length == 0)
				return fail("没有图片");
			Map<String, Object> ph = addPhoto(me, bytes, null);
			return ok(map("success", true, "photoID", String.valueOf(ph.get("photoID")), "url", ph.get("url")));
		}
		case "api/user_del_photo":
		case "api/user_update_avatar": {
			Map<String, Object> ph = null;
			for (Map<String, Object> each : photos)
				if (each.get("userID").equals(myId) && each.get("photoID").equals(intOf(p.get("photoID"), -1)))
					ph = each;
			if (ph == null)
				return flag(false);
			if (path.equals("api/user_update_avatar")) {
				me.put("profileImageUrl", ph.get("url"));
			} else {
				photos.remove(ph);
				if (ph.get("url").equals(me.get("profileImageUrl")))
					me.put("profileImageUrl", ERROR_IMAGE);
			}
			return flag(true);
		}
		case "api/active_create": {
			String name = p.get("activeTagName");
			Map<String, Object> tag = null;
			for (Map<String, Object> t : tags)
				if (t.get("actid").equals(intOf(p.get("activeTagID"), -1)) || t.get("actname").equals(name))
					tag = t;
			if (tag == null) {
				if (name == null || name.trim().isEmpty())
					return fail("活动不能为空");
				int id = nextId++;
				tag = map("actid", id, "actname", name.trim(), "acttypeid", "0", "descid", id);
				tags.add(tag);
			}
			Map<String, Object> log = map("actlogid", nextId++, "actdictid", tag.get("actid"), "userID", myId, "created", now());
			actives.add(log);
			return ok(map("success", true, "actlogid", String.valueOf(log.get("actlogid"))));
		}
		case "api/active_delete": {
			int id = intOf(p.get("activeTagID"), -1);
			return flag(actives.removeIf(l -> l.get("userID").equals(myId) && (l.get("actdictid").equals(id) || l.get("actlogid").equals(id))));
		}
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- helpers

	private static Map<String, Object> createUser(String email, String passwordMd5, String screenName, String gender,
			String birthday, String description, double lat, double lng) {
		int id = nextId++;
		String day = day(birthday);
		Map<String, Object> u = map("userID", id, "shanCode", String.valueOf(100000 + id), "email", email, "screenName",
				screenName == null ? email : screenName, "gender", gender(gender), "birthday", day == null ? "1990-01-01" : day,
				"description", description == null ? "" : description, "profileImageUrl", ERROR_IMAGE, "createdAt", now(),
				"lastloginAt", now(), "isOnline", "false", "lat", Double.isNaN(lat) ? 0.0 : lat, "lng", Double.isNaN(lng) ? 0.0 : lng);
		u.put("password", passwordMd5.toLowerCase());
		users.add(u);
		return u;
	}

	private static Map<String, Object> addPhoto(Map<String, Object> owner, byte[] bytes, String url) {
		int id = nextId++;
		Map<String, Object> ph = map("photoID", id, "userID", owner.get("userID"), "url",
				url != null ? url : IMG + "photo/" + id + ".jpg", "created", now(), "bytes", bytes);
		photos.add(ph);
		return ph;
	}

	/** the JSON the parsers read for a user; distance (km) when the viewer's position is known */
	private static Map<String, Object> userJson(Map<String, Object> u, double lat, double lng) {
		Map<String, Object> j = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "userID", "shanCode", "email", "screenName", "gender", "birthday", "description",
				"profileImageUrl", "createdAt", "lastloginAt", "isOnline", "lat", "lng", "badge" })
			if (u.containsKey(k))
				j.put(k, u.get(k));
		List<Object> acts = new ArrayList<Object>();
		for (Map<String, Object> l : actives)
			if (l.get("userID").equals(u.get("userID"))) {
				Map<String, Object> t = tagById((Integer) l.get("actdictid"));
				acts.add(map("actlogid", l.get("actlogid"), "actdictid", l.get("actdictid"), "actname", t.get("actname"),
						"acttypeid", intOf((String) t.get("acttypeid"), 0), "created", l.get("created")));
			}
		j.put("active", acts.isEmpty() ? "" : json(acts));
		List<Object> ps = new ArrayList<Object>();
		for (Map<String, Object> ph : photos)
			if (ph.get("userID").equals(u.get("userID")))
				ps.add(map("photoID", String.valueOf(ph.get("photoID")), "url", ph.get("url"), "created", ph.get("created")));
		j.put("photos", ps.isEmpty() ? "" : json(ps));
		if (!Double.isNaN(lat))
			j.put("distance", distance(u, lat, lng));
		return j;
	}

	/** users of the gender ("1" men, "2" women, else all) with the tag (its id, or the id of one of its logs) or,
	 *  when no tag is given, the keyword; nearest first */
	private static List<Map<String, Object>> match(String gender, String tagId, String keyword,
			double lat, double lng) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		int tag = intOf(tagId, 0);
		for (Map<String, Object> l : actives)
			if (l.get("actlogid").equals(tag))
				tag = (Integer) l.get("actdictid");
		String k = keyword == null ? "" : keyword.trim().toLowerCase();
		for (Map<String, Object> u : users) {
			if ("1".equals(gender) && !"1".equals(u.get("gender")) || "2".equals(gender) && "1".equals(u.get("gender")))
				continue;
			StringBuilder text = new StringBuilder(String.valueOf(u.get("screenName")));
			boolean hasTag = tag <= 0;
			for (Map<String, Object> l : actives)
				if (l.get("userID").equals(u.get("userID"))) {
					hasTag |= l.get("actdictid").equals(tag);
					text.append('\n').append(tagById((Integer) l.get("actdictid")).get("actname"));
				}
			if (hasTag && (tag > 0 || text.toString().toLowerCase().contains(k)))
				found.add(u);
		}
		if (!Double.isNaN(lat))
			found.sort(Comparator.comparing((Map<String, Object> u) -> distance(u, lat, lng)));
		return found;
	}

	private static String page(List<Map<String, Object>> found, Map<String, String> p, double lat, double lng,
			String countKey, int count) {
		int size = Math.max(intOf(p.get("size"), 20), 1), index = Math.max(intOf(p.get("index"), 1), 1);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> u : slice(found, (index - 1) * size, size))
			list.add(userJson(u, lat, lng));
		Map<String, Object> data = map("page", map("total", found.size(), "size", size, "index", index, "listUser", list));
		if (countKey != null)
			data.put(countKey, String.valueOf(count));
		return ok(data);
	}

	/** 0 none, 1 the other to me, 2 me to the other, 3 both (the client's status enums) */
	private static int relation(Set<String> set, int me, int other) {
		return (set.contains(other + ">" + me) ? 1 : 0) | (set.contains(me + ">" + other) ? 2 : 0);
	}

	private static List<Map<String, Object>> usersOfTag(Map<String, Object> t) {
		List<Map<String, Object>> us = new ArrayList<Map<String, Object>>();
		for (int i = actives.size() - 1; i >= 0; i--) {
			Map<String, Object> u = userById((Integer) actives.get(i).get("userID"));
			if (actives.get(i).get("actdictid").equals(t.get("actid")) && u != null && !us.contains(u))
				us.add(u);
		}
		return us;
	}

	private static String lastLogOf(Map<String, Object> t) {
		String last = "";
		for (Map<String, Object> l : actives)
			if (l.get("actdictid").equals(t.get("actid")))
				last = (String) l.get("created");
		return last;
	}

	/** up to count items after the one whose key is maxId (from the start when maxId is 0) */
	private static List<Map<String, Object>> after(List<Map<String, Object>> list, String key, int maxId, int count) {
		int from = 0;
		for (int i = 0; maxId > 0 && i < list.size(); i++)
			if (list.get(i).get(key).equals(maxId))
				from = i + 1;
		return slice(list, from, count);
	}

	private static List<Map<String, Object>> slice(List<Map<String, Object>> list, int from, int count) {
		return list.subList(Math.min(Math.max(from, 0), list.size()), Math.min(Math.max(from, 0) + Math.max(count, 0), list.size()));
	}

	private static Map<String, Object> userById(int id) {
		for (Map<String, Object> u : users)
			if (u.get("userID").equals(id))
				return u;
		return null;
	}

	private static Map<String, Object> byLogin(String login) {
		for (Map<String, Object> u : users)
			if (login != null && (login.equalsIgnoreCase((String) u.get("email")) || login.equals(u.get("shanCode"))))
				return u;
		return null;
	}

	private static Map<String, Object> tagById(int id) {
		for (Map<String, Object> t : tags)
			if (t.get("actid").equals(id))
				return t;
		return null;
	}

	/** km between the user and the point */
	private static double distance(Map<String, Object> u, double lat, double lng) {
		double la1 = Math.toRadians((Double) u.get("lat")), la2 = Math.toRadians(lat);
		double dLng = Math.toRadians(lng - (Double) u.get("lng"));
		double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng);
		return Math.round(6371.0 * Math.acos(Math.max(-1, Math.min(1, c))) * 1000) / 1000.0;
	}

	private static String gender(String g) {
		return "1".equals(g) || "M".equalsIgnoreCase(g) || "男".equals(g) ? "1" : "2";
	}

	/** yyyy-MM-dd of a y-M-d date, or null */
	private static String day(String s) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("y-M-d");
			f.setLenient(false);
			return new SimpleDateFormat("yyyy-MM-dd").format(f.parse(s.trim()));
		} catch (Exception e) {
			return null;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-ddkk:mm:ss").format(new Date());
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static int intOf(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	private static URL urlOf(String s) {
		try {
			return new URL(s);
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] plainImage(int w, int h, int rgb) {
		try {
			// one solid square with a clear frame, so that copies side by side stay apart
			BufferedImage image = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_ARGB);
			int frame = Math.min(image.getWidth(), image.getHeight()) / 12;
			for (int y = frame; y < image.getHeight() - frame; y++)
				for (int x = frame; x < image.getWidth() - frame; x++)
					image.setRGB(x, y, 0xFF000000 | rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static String ok(Object data) {
		return json(map("responseData", data));
	}

	private static String flag(boolean success) {
		return ok(map("success", success));
	}

	private static String fail(String message) {
		return ok(map("success", false, "message", message));
	}

	/** JSON text; non-ASCII as \\u escapes, so any reader charset gets it right */
	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		if (o == null) {
			sb.append("null");
		} else if (o instanceof Map) {
			sb.append('{');
			for (Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) o).entrySet().iterator(); it.hasNext();) {
				Map.Entry<?, ?> e = it.next();
				if (e.getValue() instanceof byte[])
					continue;
				sb.append(sb.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			}
			sb.append('}');
		} else if (o instanceof Collection) {
			sb.append('[');
			for (Object each : (Collection<?>) o)
				sb.append(sb.length() > 1 ? "," : "").append(json(each));
			sb.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else {
			sb.append('"');
			for (char c : o.toString().toCharArray())
				if (c == '"' || c == '\\')
					sb.append('\\').append(c);
				else if (c < 0x20 || c > 0x7e)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			sb.append('"');
		}
		return sb.toString();
	}
}
