/*
 * Replacement for the servers that LiveFood2 talks to, none of which can be reached here: the
 * app's JSON backend (http://diet.example/index.php/<route>), Sina Weibo's status upload and its
 * place search (HTTPS). It listens on 127.0.0.1:80 and 127.0.0.1:443; stubs/hosts points those
 * host names here. All state is in memory, starts empty and holds only what was sent to it.
 * Requests are POSTs whose form field "params" holds the JSON (multipart with a "file" part for
 * uploads); answers are {"code":200,"msg":"ok","params":...}, or another code with a message;
 * Weibo's routes answer as Weibo does.
 * Run it by itself with main(), or from tests with start().
 */
package com.belnofen.livefood2.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {
	public static final String BASE = "http://diet.example";
	private static final String PASSWORD = "changeit";
	private static StubServer sInstance;

	/** A failed request: its code and message go back to the app instead of params. */
	static class Failure extends Exception {
		final int code;

		Failure(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public final Map<Integer, JSONObject> users = new HashMap<>();
	public final Map<Integer, JSONObject> records = new HashMap<>();
	public final List<JSONObject> comments = new ArrayList<>();
	public final List<JSONObject> news = new ArrayList<>();
	public final List<int[]> follows = new ArrayList<>();
	public final List<JSONObject> feedbacks = new ArrayList<>();
	public final List<JSONObject> deviceTokens = new ArrayList<>();
	public final List<JSONObject> statuses = new ArrayList<>();
	public final Map<String, byte[]> files = new HashMap<>();
	private int mNextId = 1;

	/** Real places, for the place search: name, latitude, longitude. */
	private static final Object[][] PLACES = {
		{ "天安门广场", 39.9055, 116.3976 }, { "故宫博物院", 39.9163, 116.3972 },
		{ "王府井大街", 39.9147, 116.4108 }, { "国家大剧院", 39.9037, 116.3893 },
		{ "前门大街", 39.8959, 116.3980 }, { "北京站", 39.9029, 116.4274 },
		{ "外滩", 31.2400, 121.4900 }, { "东方明珠广播电视塔", 31.2397, 121.4998 },
		{ "人民广场", 31.2304, 121.4737 }, { "南京路步行街", 31.2353, 121.4800 },
	};

	public static synchronized StubServer start() throws Exception {
		if (sInstance == null) {
			StubServer server = new StubServer();
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			http.createContext("/", server);
			http.start();
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			https.createContext("/", server);
			https.start();
			sInstance = server;
		}
		return sInstance;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stub server on 127.0.0.1:80 and 127.0.0.1:443");
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("livefood2.stub.keystore", "stubs/stub-server.p12"))) {
			keyStore.load(in, PASSWORD.toCharArray());
		}
		// The JDK's own TLS, also when Robolectric has put Conscrypt first among the providers.
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(keyStore, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(kmf.getKeyManagers(), null, null);
		// The JDK's TLS builds its tables on its first engine, from the first providers; Conscrypt,
		// which Robolectric puts first, cannot describe every curve, so build them without it.
		Provider conscrypt = Security.getProvider("Conscrypt");
		if (conscrypt != null) {
			Security.removeProvider(conscrypt.getName());
		}
		try {
			context.createSSLEngine();
		} finally {
			if (conscrypt != null) {
				Security.insertProviderAt(conscrypt, 1);
			}
		}
		return context;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/uploads/")) {
				byte[] data = files.get(path.substring("/uploads/".length()));
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
				return;
			}
			Map<String, Object> form = parseBody(exchange);
			// Weibo's routes (/2/...) answer as Weibo does: the result itself, or an error with its
			// HTTP status; the backend answers in its envelope.
			boolean weibo = path.startsWith("/2/");
			Object answer;
			int status = 200;
			try {
				Object result;
				synchronized (this) {
					result = route(path, form, exchange.getRequestURI().getRawQuery());
				}
				answer = weibo ? result : new JSONObject().put("code", 200).put("msg", "ok").put("params", result);
			} catch (Failure f) {
				answer = new JSONObject().put(weibo ? "error_code" : "code", f.code).put(weibo ? "error" : "msg", f.getMessage());
				status = weibo ? f.code : 200;
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			send(exchange, status, answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object route(String path, Map<String, Object> form, String query) throws Exception {
		if (path.equals("/2/statuses/upload.json")) {
			return weiboUpload(form);
		}
		if (path.equals("/2/place/nearby/pois.json")) {
			return placeSearch(parseQuery(query));
		}
		String route = path.replaceFirst("^/index.php/", "");
		JSONObject p = new JSONObject((String) form.get("params"));
		switch (route) {
			case "api/login": return login(p);
			case "api/add": return register(p);
			case "api/addmobile_token": deviceTokens.add(p); return new JSONObject();
		}
		JSONObject me = auth(p);
		int myId = me.getInt("user_id");
		switch (route) {
			case "api/getuserfood": return getUserFood(p);
			case "api/getnewscount": return newsFor(myId).size();
			case "api/newsv2": return newsv2(myId);
			case "api/getcomment": return getComment(p);
			case "api/addcomment": return addComment(me, p.getJSONObject("data"));
			case "api/addfood": return addFood(myId, p.getJSONObject("data"));
			case "api/uploadfile": return upload(me, p, (byte[]) form.get("file"));
			case "api/getuser": return profile(myId, users.get(Integer.valueOf(p.optString("touserid", String.valueOf(myId)))));
			case "api/editinfo":
				me.put("info_nick_name", p.getString("nickname")).put("info_location", p.getString("location"))
						.put("info_introduction", p.getString("introduction"));
				return new JSONObject();
			case "api/addfriend": return follow(me, p.getInt("follower_id"));
			case "api/delfriend": follows.removeIf(f -> f[0] == myId && f[1] == optInt(p, "follower_id")); return new JSONObject();
			case "api/getfriendlist": return friendList(myId, p);
			case "api/feedback": feedbacks.add(p); return new JSONObject();
			case "users/follow":
			case "users/followed": return followList(p.getInt("touserid"), route.equals("users/follow"));
			case "around": return around(me);
			case "sina": return sinaUsers(myId);
		}
		throw new Failure(404, "没有这个接口: " + route);
	}

	private static int optInt(JSONObject p, String key) {
		String value = p.optString(key, "");
		return value.matches("\\d+") ? Integer.parseInt(value) : 0;
	}

	private JSONObject auth(JSONObject p) throws Exception {
		JSONObject user = users.get(optInt(p, "userid"));
		if (user == null || !user.getString("token").equals(p.optString("token"))) {
			throw new Failure(401, "请先登录");
		}
		return user;
	}

	private JSONObject identity(JSONObject user) throws JSONException {
		return new JSONObject().put("userid", String.valueOf(user.getInt("user_id"))).put("token", user.getString("token"));
	}

	private JSONObject newUser(String nickname) throws JSONException {
		int id = mNextId++;
		JSONObject user = new JSONObject().put("user_id", id).put("token", UUID.randomUUID().toString())
				.put("info_nick_name", nickname).put("data_sex", 0).put("info_location", "")
				.put("info_introduction", "").put("info_photo", "");
		users.put(id, user);
		return user;
	}

	private Object login(JSONObject p) throws Exception {
		if (p.has("from_site")) {
			for (JSONObject user : users.values()) {
				if (p.getString("from_site").equals(user.optString("from_site")) && p.getString("from_id").equals(user.optString("from_id"))) {
					return identity(user.put("access_token", p.getString("access_token")));
				}
			}
			JSONObject user = newUser("微博用户" + p.getString("from_id"));
			user.put("from_site", p.getString("from_site")).put("from_id", p.getString("from_id")).put("access_token", p.getString("access_token"));
			return identity(user);
		}
		for (JSONObject user : users.values()) {
			if (user.has("username") && p.getString("username").equals(user.getString("username")) && p.getString("password").equals(user.optString("password"))) {
				return identity(user);
			}
		}
		throw new Failure(403, "邮箱或密码错误");
	}

	private Object register(JSONObject p) throws Exception {
		for (JSONObject user : users.values()) {
			if (p.getString("username").equals(user.optString("username"))) {
				throw new Failure(409, "该邮箱已被注册");
			}
		}
		JSONObject user = newUser(p.getString("nickname"));
		user.put("username", p.getString("username")).put("password", p.getString("password"))
				.put("data_sex", p.getInt("sex")).put("birthday", p.getString("birthday"))
				.put("height", p.getString("height")).put("weight", p.getString("weight"));
		return identity(user);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	private Object addFood(int myId, JSONObject data) throws JSONException {
		int id = mNextId++;
		records.put(id, new JSONObject().put("id", id).put("user_id", myId).put("name", data.getString("name"))
				.put("calorie", Math.round(Float.parseFloat(data.getString("calorie"))))
				.put("location", data.optString("location", "")).put("image", "").put("unit", "份").put("numbers", "1")
				.put("eat_time", "").put("comment_count", 0).put("comment_rating", 0)
				.put("created_at", now()).put("updated_at", now()));
		return new JSONObject().put("id", String.valueOf(id));
	}

	private JSONObject withUser(JSONObject record) throws JSONException {
		JSONObject user = users.get(record.getInt("user_id"));
		JSONObject copy = new JSONObject(record.toString());
		return copy.put("user", new JSONObject().put("user_id", user.getInt("user_id"))
				.put("info_nick_name", user.getString("info_nick_name")).put("info_photo", user.getString("info_photo")));
	}

	/**
	 * Newest first; data.id picks one record, data["id<"] pages below an id. With open 1 this is the
	 * open feed of everyone's records; otherwise data.user_id picks one owner's records.
	 */
	private Object getUserFood(JSONObject p) throws JSONException {
		JSONObject data = p.optJSONObject("data") == null ? new JSONObject() : p.getJSONObject("data");
		List<Integer> ids = new ArrayList<>(records.keySet());
		ids.sort((a, b) -> b - a);
		int offset = optInt(p, "offset");
		int limit = p.has("limit") ? optInt(p, "limit") : Integer.MAX_VALUE;
		JSONArray result = new JSONArray();
		for (int id : ids) {
			JSONObject record = records.get(id);
			if ((data.has("id") && id != data.getInt("id"))
					|| (data.has("id<") && !data.getString("id<").equals("") && id >= data.getInt("id<"))
					|| (!"1".equals(p.optString("open")) && data.has("user_id") && record.getInt("user_id") != data.getInt("user_id"))) {
				continue;
			}
			if (offset-- > 0) {
				continue;
			}
			if (result.length() == limit) {
				break;
			}
			result.put(withUser(record));
		}
		return result;
	}

	private Object getComment(JSONObject p) throws JSONException {
		int recordId = p.getJSONObject("where").getInt("food_record_id");
		JSONArray result = new JSONArray();
		for (JSONObject comment : comments) {
			if (comment.getInt("food_record_id") == recordId) {
				result.put(comment);
			}
		}
		return result;
	}

	private Object addComment(JSONObject me, JSONObject data) throws Exception {
		JSONObject record = records.get(data.getInt("food_record_id"));
		if (record == null) {
			throw new Failure(404, "记录不存在");
		}
		int id = mNextId++;
		String title = "";
		if (data.has("reply_id")) {
			for (JSONObject c : comments) {
				if (c.getInt("id") == data.getInt("reply_id")) {
					title = me.getString("info_nick_name") + " 回复 " + c.getString("nickname");
				}
			}
		}
		float rating = Float.parseFloat(data.getString("rating"));
		comments.add(new JSONObject().put("id", id).put("user_id", me.getInt("user_id"))
				.put("food_record_id", record.getInt("id")).put("content", data.getString("content"))
				.put("rating", String.valueOf(rating)).put("created_at", now()).put("photo", me.getString("info_photo"))
				.put("title", title).put("nickname", me.getString("info_nick_name")));
		int count = 0;
		float sum = 0;
		int rated = 0;
		for (JSONObject c : comments) {
			if (c.getInt("food_record_id") == record.getInt("id")) {
				count++;
				if (Float.parseFloat(c.getString("rating")) > 0) {
					sum += Float.parseFloat(c.getString("rating"));
					rated++;
				}
			}
		}
		record.put("comment_count", count).put("comment_rating", rated == 0 ? 0 : Math.round(sum / rated));
		addNews(record.getInt("user_id"), me, 3, record.getInt("id"), data.getString("content"), Math.round(rating));
		return new JSONObject().put("id", id);
	}

	private void addNews(int toUserId, JSONObject from, int type, int objectId, String content, int rating) throws JSONException {
		if (toUserId != from.getInt("user_id")) {
			news.add(new JSONObject().put("to_user_id", toUserId).put("from_user_id", from.getInt("user_id"))
					.put("obj_ty", type).put("obj_id", objectId).put("title", from.getString("info_nick_name"))
					.put("content", content).put("rating", rating).put("photo", from.getString("info_photo"))
					.put("created_at", now()));
		}
	}

	private List<JSONObject> newsFor(int userId) throws JSONException {
		List<JSONObject> result = new ArrayList<>();
		for (int i = news.size() - 1; i >= 0; i--) {
			if (news.get(i).getInt("to_user_id") == userId) {
				result.add(news.get(i));
			}
		}
		return result;
	}

	private Object newsv2(int myId) throws JSONException {
		return new JSONArray(newsFor(myId));
	}

	private Object upload(JSONObject me, JSONObject p, byte[] file) throws Exception {
		if (file == null) {
			throw new Failure(400, "没有文件");
		}
		String name = UUID.randomUUID() + ".png";
		String url = BASE + "/uploads/" + name;
		if (p.getString("type").equals("userphoto")) {
			me.put("info_photo", url);
		} else {
			JSONObject record = records.get(optInt(p, "foodid"));
			if (record == null || record.getInt("user_id") != me.getInt("user_id")) {
				throw new Failure(404, "记录不存在");
			}
			record.put("image", url);
		}
		files.put(name, file);
		return new JSONObject().put("url", url);
	}

	private boolean follows(int follower, int followee) {
		for (int[] f : follows) {
			if (f[0] == follower && f[1] == followee) {
				return true;
			}
		}
		return false;
	}

	/** follow: 1 when that user follows the asker, 2 when the asker follows that user, 3 both. */
	private Object profile(int myId, JSONObject user) throws Exception {
		if (user == null) {
			throw new Failure(404, "用户不存在");
		}
		int id = user.getInt("user_id");
		int following = 0, fans = 0;
		for (int[] f : follows) {
			following += f[0] == id ? 1 : 0;
			fans += f[1] == id ? 1 : 0;
		}
		return new JSONObject(user, new String[] { "user_id", "data_sex", "info_nick_name", "info_introduction", "info_location", "info_photo" })
				.put("num_follows", following).put("num_fans", fans)
				.put("follow", (follows(id, myId) ? 1 : 0) + (follows(myId, id) ? 2 : 0));
	}

	private Object follow(JSONObject me, int followeeId) throws Exception {
		if (!users.containsKey(followeeId)) {
			throw new Failure(404, "用户不存在");
		}
		if (!follows(me.getInt("user_id"), followeeId)) {
			follows.add(new int[] { me.getInt("user_id"), followeeId });
			addNews(followeeId, me, 1, me.getInt("user_id"), "关注了你", 0);
		}
		return new JSONObject();
	}

	private JSONObject listItem(JSONObject user) throws JSONException {
		return new JSONObject(user, new String[] { "user_id", "info_nick_name", "info_introduction", "info_photo" });
	}

	private Object friendList(int myId, JSONObject p) throws JSONException {
		String nickname = p.has("where") ? p.getJSONObject("where").optString("nickname", "") : "";
		int limit = p.has("limit") ? optInt(p, "limit") : Integer.MAX_VALUE;
		JSONObject result = new JSONObject();
		for (JSONObject user : users.values()) {
			if (result.length() < limit && user.getInt("user_id") != myId && user.getString("info_nick_name").contains(nickname)) {
				result.put(String.valueOf(user.getInt("user_id")), listItem(user));
			}
		}
		return result;
	}

	private Object followList(int userId, boolean following) throws JSONException {
		JSONObject result = new JSONObject();
		for (int[] f : follows) {
			if (f[following ? 0 : 1] == userId) {
				JSONObject other = users.get(f[following ? 1 : 0]);
				result.put(String.valueOf(other.getInt("user_id")), listItem(other));
			}
		}
		return result;
	}

	/** People around: the other users whose location is the asker's. */
	private Object around(JSONObject me) throws JSONException {
		JSONObject result = new JSONObject();
		String location = me.getString("info_location");
		for (JSONObject user : users.values()) {
			if (!location.equals("") && user != me && location.equals(user.getString("info_location"))) {
				result.put(String.valueOf(user.getInt("user_id")), listItem(user).put("coord", location));
			}
		}
		return result;
	}

	/** Sina friends: the other users who signed in with Sina Weibo. */
	private Object sinaUsers(int myId) throws JSONException {
		JSONObject result = new JSONObject();
		for (JSONObject user : users.values()) {
			if ("sina".equals(user.optString("from_site")) && user.getInt("user_id") != myId) {
				result.put(String.valueOf(user.getInt("user_id")), listItem(user));
			}
		}
		return result;
	}

	private Object weiboUpload(Map<String, Object> form) throws Exception {
		String token = (String) form.get("access_token");
		// Any non-empty access_token is accepted here; Weibo itself refuses a token it never
		// issued or one that has expired.
		if (token == null || token.equals("") || form.get("status") == null || form.get("pic") == null) {
			throw new Failure(400, "参数错误");
		}
		if (((String) form.get("status")).length() > 140) {
			throw new Failure(400, "文字太长，请少于140个字");
		}
		JSONObject status = new JSONObject().put("id", statuses.size() + 1).put("text", form.get("status"))
				.put("access_token", token).put("pic_size", ((byte[]) form.get("pic")).length);
		statuses.add(status);
		return status;
	}

	/** Places within 3 km of lat/long, nearest first, with their distance in metres. */
	private Object placeSearch(Map<String, Object> query) throws JSONException {
		double lat = Double.parseDouble((String) query.get("lat"));
		double lng = Double.parseDouble((String) query.get("long"));
		List<JSONObject> found = new ArrayList<>();
		// Only the ten fixed places above can be found, always within 3 km; Weibo searches its own
		// place data.
		for (Object[] place : PLACES) {
			double dLat = Math.toRadians((Double) place[1] - lat);
			double dLng = Math.toRadians((Double) place[2] - lng);
			double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
					* Math.cos(Math.toRadians((Double) place[1])) * Math.pow(Math.sin(dLng / 2), 2);
			long distance = Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
			if (distance <= 3000) {
				found.add(new JSONObject().put("title", place[0]).put("lat", place[1]).put("lon", place[2]).put("distance", distance));
			}
		}
		found.sort((x, y) -> Long.compare(x.optLong("distance"), y.optLong("distance")));
		return new JSONObject().put("pois", new JSONArray(found));
	}

	private static Map<String, Object> parseQuery(String query) throws IOException {
		Map<String, Object> result = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				result.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return result;
	}

	/** Form fields as strings; in a multipart body, parts with a file name as bytes. */
	private static Map<String, Object> parseBody(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(out);
		byte[] body = out.toByteArray();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (!type.startsWith("multipart/form-data")) {
			return parseQuery(new String(body, StandardCharsets.ISO_8859_1));
		}
		Map<String, Object> result = new HashMap<>();
		String boundary = "--" + type.replaceFirst(".*boundary=", "").replace("\"", "");
		String raw = new String(body, StandardCharsets.ISO_8859_1);
		int start = raw.indexOf(boundary);
		while (start >= 0) {
			int next = raw.indexOf(boundary, start + boundary.length());
			if (next < 0) {
				break;
			}
			String part = raw.substring(start + boundary.length() + 2, next - 2);
			int split = part.indexOf("\r\n\r\n");
			String headers = part.substring(0, split);
			String name = headers.replaceFirst("(?s)^.*?\\bname=\"([^\"]*)\".*$", "$1");
			byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
			result.put(name, headers.contains("filename=") ? content : new String(content, StandardCharsets.UTF_8));
			start = next;
		}
		return result;
	}

	private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
		exchange.sendResponseHeaders(status, data.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(data);
		}
	}
}
