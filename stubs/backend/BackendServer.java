// Stand-in for the app's backend server (游戏烧麦 API, routes in ?r=...), which can't be had:
// JDK HttpServer + gson, state in memory seeded from /backend/seed.json; also stands in for Qiniu's form upload.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class BackendServer {
	private static final String ACCESS_KEY = "daldaren-stand-in-ak", SECRET_KEY = "daldaren-stand-in-sk", BUCKET = "daldaren";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private ExecutorService pool;
	private final SecureRandom random = new SecureRandom();
	private int seq;
	// seeded state
	private final List<JsonObject> articles = new ArrayList<>(), games = new ArrayList<>(), gifts = new ArrayList<>(), ads = new ArrayList<>(), notices = new ArrayList<>();
	private final JsonObject feedbackInfo, channels;
	private final String aboutHtml;
	// state made by requests
	private final List<JsonObject> users = new ArrayList<>(), comments = new ArrayList<>(), praises = new ArrayList<>(), feedbacks = new ArrayList<>();
	private final Map<String, String[]> verifyCodes = new HashMap<>(); // phone#type -> {code, expiry millis}
	private final Map<String, String> lastCodes = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();

	public static void main(String[] args) throws IOException {
		BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.start();
		System.out.println("backend stand-in listening on " + server.getUrl());
	}

	public BackendServer(int port) throws IOException { this(port, null); }
	public BackendServer(int port, String seedJson) throws IOException {
		JsonObject seed = JsonParser.parseString(seedJson != null ? seedJson : loadSeed()).getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("articles")) articles.add(counted(e.getAsJsonObject(), "praiseCount", "commentCount", "viewCount"));
		articles.sort((a, b) -> s(b, "createTimeValue").compareTo(s(a, "createTimeValue")));
		for (JsonElement e : seed.getAsJsonArray("games")) games.add(e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("ads")) ads.add(counted(e.getAsJsonObject(), "clickCount"));
		for (JsonElement e : seed.getAsJsonArray("notices")) { e.getAsJsonObject().addProperty("seq", ++seq); notices.add(e.getAsJsonObject()); }
		notices.sort((a, b) -> s(b, "createTimeValue").compareTo(s(a, "createTimeValue")));
		for (JsonElement e : seed.getAsJsonArray("gifts")) {
			JsonObject g = e.getAsJsonObject();
			JsonArray codes = new JsonArray();
			for (JsonElement c : g.remove("codes").getAsJsonArray()) { JsonObject o = new JsonObject(); o.addProperty("code", c.getAsString()); codes.add(o); }
			g.add("codes", codes);
			gifts.add(g);
		}
		if (seed.has("users")) for (JsonElement e : seed.getAsJsonArray("users")) users.add(e.getAsJsonObject());
		feedbackInfo = seed.getAsJsonObject("feedback");
		channels = seed.getAsJsonObject("channels");
		aboutHtml = seed.get("about").getAsString();
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", this::handle);
	}

	private static JsonObject counted(JsonObject o, String... names) {
		for (String n : names) if (!o.has(n)) o.addProperty(n, 0);
		return o;
	}

	private String loadSeed() throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
		if (in == null) return new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
		try (InputStream i = in) { return new String(i.readAllBytes(), StandardCharsets.UTF_8); }
	}

	public void start() {
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.start();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The base address, e.g. http://127.0.0.1:PORT/ */
	public String getUrl() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort() + "/";
	}

	/** The last SMS verify code sent to this phone (the stand-in for the SMS). */
	public synchronized String lastCode(String phone) {
		return lastCodes.get(phone);
	}

	// ------------------------------------------------------------------ http

	private static class Req {
		String route, base, body;
		Map<String, String> p = new HashMap<>();
		JsonObject user;
		String clientId;
		String get(String k) { return p.get(k); }
		String get(String k, String def) { String v = p.get(k); return v == null || v.isEmpty() ? def : v; }
		int getInt(String k, int def) { try { return Integer.parseInt(p.get(k).trim()); } catch (Exception e) { return def; } }
	}

	private static class Fail extends RuntimeException {
		Fail(String msg) { super(msg); }
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) host = ex.getLocalAddress().getAddress().getHostAddress() + ":" + getPort();
			String base = "http://" + host + "/";
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/img/")) { send(ex, 200, "image/png", png(path)); return; }
			if (path.startsWith("/file/")) {
				byte[] data;
				synchronized (this) { data = files.get(URLDecoder.decode(path.substring(6), "UTF-8")); }
				if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, URLConnection.guessContentTypeFromName(path) == null ? "application/octet-stream" : URLConnection.guessContentTypeFromName(path), data);
				return;
			}
			if (path.equals("/upload")) { upload(ex, body); return; }
			Req r = new Req();
			r.base = base;
			parse(ex.getRequestURI().getRawQuery(), r.p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) parse(new String(body, StandardCharsets.UTF_8), r.p);
			r.route = r.get("r", path.length() > 1 ? path.substring(1) : "");
			String out;
			String mime = "application/json; charset=UTF-8";
			int status = 200;
			synchronized (this) {
				String header = ex.getRequestHeaders().getFirst("userid");
				String uid = header == null || header.isEmpty() ? r.get("userid") : header;
				r.user = uid == null ? null : find(users, u -> uid.equals(s(u, "id")));
				r.clientId = ex.getRequestHeaders().getFirst("clientid");
				if (r.route.equals("system/about")) { out = aboutHtml; mime = "text/html; charset=UTF-8"; }
				else {
					Object res;
					try {
						res = route(r);
						if (res == null) { status = 404; res = error("未知接口: " + r.route); }
					} catch (Fail f) {
						res = error(f.getMessage());
					}
					out = GSON.toJson(res);
				}
			}
			send(ex, status, mime, out.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=UTF-8", GSON.toJson(error("服务器错误")).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void parse(String s, Map<String, String> into) throws IOException {
		if (s == null) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		ex.getResponseBody().write(data);
		ex.close();
	}

	// ------------------------------------------------------------------ routes

	private Object route(Req r) {
		switch (r.route) {
		// accounts
		case "system/sendNote": return sendNote(r);
		case "user/add": return userAdd(r);
		case "user/checkVerifycode":
			checkCode(r.get("username"), "2", r.get("verifycode"), false);
			return ok();
		case "user/resetPassword": return resetPassword(r);
		case "user/bindUsername": return bindUsername(r);
		case "user/login": return login(r);
		case "user/centre": return ok(userView(needUser(r)));
		case "user/update": return userUpdate(r);
		case "user/logout": return ok();
		case "system/getUpToken": return upToken(r);
		// articles
		case "textInfo/list": return textList(r);
		case "textInfo/listBySpecial": return listOf(page(r, filter(articles, a -> s(a, "text_type_id").equals(r.get("text_type_id", "7"))), this::articleView), null);
		case "textInfo/headlines": return listOf(map(filter(articles, a -> a.has("headline") && a.get("headline").getAsBoolean()), this::articleView), null);
		case "textInfo/video": return listOf(page(r, filter(articles, a -> s(a, "text_type_id").equals("2")), this::articleView), null);
		case "textInfo/picture": return listOf(page(r, filter(articles, a -> s(a, "text_type_id").equals("3")), this::articleView), null);
		case "textInfo/detail": {
			JsonObject a = need(articles, "id", r.get("id"), "资讯不存在");
			inc(a, "viewCount");
			JsonObject v = articleView(a);
			if (r.user != null) v.addProperty("userPraiseExists", find(praises, p -> s(p, "userId").equals(s(r.user, "id")) && s(p, "articleId").equals(s(a, "id"))) == null ? 0 : 1);
			return ok(v);
		}
		case "textInfo/adImageList": return listOf(map(filter(ads, a -> !"1".equals(s(a, "customPosition"))), this::adView), null);
		case "adImage/getDaldarenBootAds": return listOf(page(r, filter(ads, a -> r.get("customPosition", "1").equals(s(a, "customPosition"))), this::adView), null);
		case "adImageLog/add":
			inc(need(ads, "id", r.get("id"), "广告不存在"), "clickCount");
			return ok();
		// comments and praise
		case "content/commentMessage": return comment(r, null);
		case "content/replyMessage": return comment(r, need(comments, "id", r.get("contentID"), "评论不存在"));
		case "content/withUserReply": return withUserReply(r);
		case "message/praise": return praise(r);
		case "actionType/withUserPraise": {
			JsonObject u = needUser(r);
			List<JsonObject> mine = filter(praises, p -> s(p, "userId").equals(s(u, "id")));
			return listOf(page(r, reversed(mine), p -> {
				JsonObject o = new JsonObject();
				o.addProperty("createTimeValue", s(p, "createTimeValue"));
				o.add("messageInfo", articleView(find(articles, a -> s(a, "id").equals(s(p, "articleId")))));
				return o;
			}), null);
		}
		case "actionType/withUserComment": return withUserComment(r);
		// games and gifts
		case "game/list": return listOf(map(games, g -> g), null);
		case "game/detail": return ok(need(games, "game_id", r.get("game_id"), "游戏不存在"));
		case "gift/list": return listOf(page(r, gifts, g -> giftView(g, r.user)), null);
		case "gift/detail": return ok(giftView(need(gifts, "id", r.get("id"), "礼包不存在"), r.user));
		case "giftCode/getCode": return getCode(r);
		case "giftCode/withUser": {
			JsonObject u = needUser(r);
			List<JsonObject> mine = new ArrayList<>();
			for (JsonObject g : gifts) for (JsonObject c : codes(g)) if (s(c, "userId").equals(s(u, "id"))) {
				JsonObject o = new JsonObject();
				o.addProperty("code", s(c, "code"));
				o.addProperty("createTimeValue", s(c, "createTimeValue"));
				o.addProperty("seq", c.get("seq").getAsInt());
				o.add("giftIDInfo", giftView(g, null));
				mine.add(o);
			}
			mine.sort((a, b) -> b.get("seq").getAsInt() - a.get("seq").getAsInt());
			return listOf(page(r, mine, o -> { o.remove("seq"); return o; }), null);
		}
		// the rest
		case "quDaoConfig/checkIsEnableGift": {
			JsonObject o = ok();
			String name = r.get("name", "");
			o.addProperty("status", channels.has(name) ? channels.get(name).getAsInt() : 1);
			return o;
		}
		case "feedback/withSystemReply": {
			String owner = feedbackOwner(r);
			List<JsonObject> mine = reversed(filter(feedbacks, f -> s(f, "owner").equals(owner)));
			JsonObject extra = feedbackInfo.deepCopy();
			extra.addProperty("countTotal", String.valueOf(mine.size()));
			r.p.putIfAbsent("size", "15");
			return listOf(page(r, mine, this::feedbackView), extra);
		}
		case "feedback/add": {
			String owner = feedbackOwner(r);
			if (owner.isEmpty()) throw new Fail("无法识别用户");
			if (r.get("content", "").trim().isEmpty()) throw new Fail("请输入反馈内容");
			JsonObject f = new JsonObject();
			f.addProperty("owner", owner);
			f.addProperty("type", r.get("type", "0"));
			f.addProperty("content", r.get("content"));
			f.addProperty("avatar", r.user == null ? null : s(r.user, "images"));
			f.addProperty("createTimeValue", now());
			feedbacks.add(f);
			return ok(feedbackView(f));
		}
		case "informMessage/withInform": {
			List<JsonObject> list = filter(notices, n -> r.get("appName", "1").equals(s(n, "appName")) && isFor(n, r));
			if (r.user != null) r.user.addProperty("noticeSeen", seq);
			return listOf(map(list, n -> { JsonObject o = n.deepCopy(); o.remove("seq"); o.remove("target"); return o; }), null);
		}
		default: return null;
		}
	}

	private JsonObject sendNote(Req r) {
		String phone = r.get("telephone", ""), type = r.get("sendType", "1");
		if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
		JsonObject owner = find(users, u -> phone.equals(s(u, "username")));
		if (type.equals("1") && owner != null) throw new Fail("该手机号已注册");
		if (type.equals("2") && owner == null) throw new Fail("该手机号未注册");
		if (type.equals("3") && owner != null && owner != r.user) throw new Fail("该手机号已绑定其他账号");
		String code = String.valueOf(100000 + random.nextInt(900000));
		verifyCodes.put(phone + "#" + type, new String[] { code, String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000) });
		lastCodes.put(phone, code);
		// No SMS leaves this process: the code is only printed and kept in lastCodes, where tests
		// read it through lastCode.
		System.out.println("[SMS] " + phone + " 验证码(" + type + "): " + code);
		JsonObject o = ok();
		o.addProperty("extraInfo", "验证码已发送，请注意查收");
		return o;
	}

	private void checkCode(String phone, String type, String code, boolean consume) {
		String[] c = verifyCodes.get(phone + "#" + type);
		if (c == null || code == null || !c[0].equals(code.trim()) || Long.parseLong(c[1]) < System.currentTimeMillis()) throw new Fail("验证码错误或已过期");
		if (consume) verifyCodes.remove(phone + "#" + type);
	}

	private JsonObject userAdd(Req r) {
		String phone = r.get("username", ""), password = r.get("password", "");
		if (phone.isEmpty() || password.isEmpty()) throw new Fail("请输入手机号和密码");
		checkCode(phone, "1", r.get("verifycode"), false);
		if (find(users, u -> phone.equals(s(u, "username"))) != null) throw new Fail("该手机号已注册");
		verifyCodes.remove(phone + "#1");
		JsonObject u = newUser(phone, 0, "烧麦" + phone.substring(Math.max(0, phone.length() - 4)));
		u.addProperty("password", password.toLowerCase());
		return ok(userView(u));
	}

	private JsonObject newUser(String username, int logintype, String name) {
		JsonObject u = new JsonObject();
		u.addProperty("id", String.valueOf(10000 + users.size() + 1));
		u.addProperty("username", username);
		u.addProperty("name", name);
		u.addProperty("sex", "0");
		u.addProperty("signature", "");
		u.addProperty("images", "");
		u.addProperty("logintype", logintype);
		u.addProperty("sourceType", String.valueOf(logintype));
		u.addProperty("status", "1");
		u.addProperty("createTime", now());
		u.addProperty("noticeSeen", 0);
		u.addProperty("replySeen", 0);
		users.add(u);
		return u;
	}

	private JsonObject resetPassword(Req r) {
		String phone = r.get("username", ""), password = r.get("password", "");
		JsonObject u = find(users, x -> phone.equals(s(x, "username")));
		if (u == null) throw new Fail("该手机号未注册");
		if (password.isEmpty()) throw new Fail("请输入新密码");
		checkCode(phone, "2", r.get("verifycode"), true);
		u.addProperty("password", password.toLowerCase());
		return ok();
	}

	private JsonObject bindUsername(Req r) {
		String phone = r.get("username", ""), password = r.get("password", ""), sourceKey = r.get("sourceKey", "");
		JsonObject u = r.user != null ? r.user : sourceKey.isEmpty() ? null : find(users, x -> sourceKey.equals(s(x, "sourceKey")));
		if (u == null) throw new Fail("请先登录");
		if (password.length() < 6) throw new Fail("密码至少6位");
		JsonObject owner = find(users, x -> phone.equals(s(x, "username")));
		if (owner != null && owner != u) throw new Fail("该手机号已绑定其他账号");
		checkCode(phone, "3", r.get("verifycode"), true);
		u.addProperty("username", phone);
		u.addProperty("password", md5(password));
		return ok();
	}

	private JsonObject login(Req r) {
		String sourceKey = r.get("sourceKey", "");
		if (!sourceKey.isEmpty()) {
			int type = r.getInt("logintype", 2);
			JsonObject u = find(users, x -> sourceKey.equals(s(x, "sourceKey")) && x.get("logintype").getAsInt() == type);
			if (u == null) {
				u = newUser("", type, "烧麦用户" + (users.size() + 1));
				u.addProperty("sourceKey", sourceKey);
			}
			return ok(userView(u));
		}
		String phone = r.get("username", ""), password = r.get("password", "");
		JsonObject u = phone.isEmpty() ? null : find(users, x -> phone.equals(s(x, "username")));
		if (u == null || !password.equalsIgnoreCase(s(u, "password"))) throw new Fail("用户名或密码错误");
		return ok(userView(u));
	}

	private JsonObject userUpdate(Req r) {
		JsonObject u = needUser(r);
		for (String k : new String[] { "signature", "images", "sex", "name" }) if (r.get(k) != null) u.addProperty(k, r.get(k));
		u.addProperty("modifyTime", now());
		return ok(userView(u));
	}

	private JsonObject upToken(Req r) {
		needUser(r);
		String md5 = r.get("md5", ""), key = (md5.isEmpty() ? Long.toHexString(random.nextLong()) : md5) + r.get("filetype", "");
		JsonObject policy = new JsonObject();
		policy.addProperty("scope", BUCKET + ":" + key);
		policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
		String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
		JsonObject o = new JsonObject();
		o.addProperty("fileExist", files.containsKey(key));
		o.addProperty("urlDownload", "{base}file/" + key);
		o.addProperty("urlPreview", "{base}file/" + key);
		o.addProperty("uploadToken", ACCESS_KEY + ":" + b64(hmac(encoded)) + ":" + encoded);
		o.addProperty("uploadServer", "{base}upload");
		o.addProperty("saveKey", key);
		return ok(o);
	}

	private JsonObject textList(Req r) {
		String key = r.get("searchKey", "");
		List<JsonObject> list;
		if (!key.isEmpty()) list = filter(articles, a -> s(a, "text_title").contains(key) || s(a, "keyword").contains(key));
		else list = filter(articles, a -> !s(a, "text_type_id").equals("2") && !s(a, "text_type_id").equals("3"));
		JsonObject extra = new JsonObject();
		extra.addProperty("countTotal", String.valueOf(list.size()));
		int fresh = list.size() - r.getInt("lastCount", list.size());
		extra.addProperty("countTitle", fresh > 0 ? "为您更新了" + fresh + "条资讯" : "暂无新资讯");
		return listOf(page(r, list, this::articleView), extra);
	}

	private JsonObject comment(Req r, JsonObject parent) {
		JsonObject u = needUser(r);
		String content = r.get("content", "").trim();
		if (content.isEmpty()) throw new Fail("请输入评论内容");
		JsonObject a = parent == null ? need(articles, "id", r.get("valueID"), "资讯不存在") : find(articles, x -> s(x, "id").equals(s(parent, "valueID")));
		JsonObject c = new JsonObject();
		c.addProperty("id", "c" + (++seq));
		c.addProperty("seq", seq);
		c.addProperty("valueID", s(a, "id"));
		c.addProperty("valueType", parent == null ? "1" : "2");
		c.addProperty("content", content);
		c.addProperty("createTimeValue", now());
		c.addProperty("authorId", s(u, "id"));
		if (parent != null) c.addProperty("targetId", s(parent, "authorId"));
		comments.add(c);
		inc(a, "commentCount");
		return ok(commentView(c));
	}

	private JsonObject withUserReply(Req r) {
		if (r.user == null) return listOf(new JsonArray(), null);
		String id = s(r.user, "id");
		List<JsonObject> list = reversed(filter(comments, c -> id.equals(s(c, "targetId")) && !id.equals(s(c, "authorId"))));
		r.user.addProperty("replySeen", seq);
		return listOf(page(r, list, this::commentView), null);
	}

	private JsonObject withUserComment(Req r) {
		JsonObject u = needUser(r);
		Map<String, JsonObject> latest = new LinkedHashMap<>();
		for (JsonObject c : reversed(comments)) if (s(c, "authorId").equals(s(u, "id")) && !latest.containsKey(s(c, "valueID"))) latest.put(s(c, "valueID"), c);
		return listOf(page(r, new ArrayList<>(latest.values()), c -> {
			JsonObject o = new JsonObject();
			o.addProperty("createTimeValue", s(c, "createTimeValue"));
			o.add("messageInfo", articleView(find(articles, a -> s(a, "id").equals(s(c, "valueID")))));
			return o;
		}), null);
	}

	private JsonObject praise(Req r) {
		JsonObject u = needUser(r);
		JsonObject a = need(articles, "id", r.get("id"), "资讯不存在");
		if (find(praises, p -> s(p, "userId").equals(s(u, "id")) && s(p, "articleId").equals(s(a, "id"))) != null) throw new Fail("已经赞过了");
		JsonObject p = new JsonObject();
		p.addProperty("userId", s(u, "id"));
		p.addProperty("articleId", s(a, "id"));
		p.addProperty("createTimeValue", now());
		praises.add(p);
		inc(a, "praiseCount");
		JsonObject o = ok();
		o.addProperty("results", "点赞成功");
		return o;
	}

	private JsonObject getCode(Req r) {
		JsonObject u = needUser(r);
		JsonObject g = need(gifts, "id", r.get("giftID"), "礼包不存在");
		for (JsonObject c : codes(g)) if (s(c, "userId").equals(s(u, "id"))) throw new Fail("您已经领取过该礼包");
		JsonObject free = find(codes(g), c -> !c.has("userId"));
		if (free == null) throw new Fail("礼包已领完");
		free.addProperty("userId", s(u, "id"));
		free.addProperty("createTimeValue", now());
		free.addProperty("seq", ++seq);
		JsonObject o = new JsonObject();
		o.addProperty("code", s(free, "code"));
		return ok(o);
	}

	// ------------------------------------------------------------------ views

	private JsonObject userView(JsonObject u) {
		JsonObject v = u.deepCopy();
		String id = s(u, "id");
		for (String k : new String[] { "password", "sourceKey", "noticeSeen", "replySeen" }) v.remove(k);
		int codes = 0;
		for (JsonObject g : gifts) for (JsonObject c : codes(g)) if (id.equals(s(c, "userId"))) codes++;
		List<JsonObject> replies = filter(comments, c -> id.equals(s(c, "targetId")) && !id.equals(s(c, "authorId")));
		int unreadReplies = filter(replies, c -> c.get("seq").getAsInt() > u.get("replySeen").getAsInt()).size();
		int unreadNotices = filter(notices, n -> "1".equals(s(n, "appName")) && (!n.has("target") || id.equals(s(n, "target"))) && n.get("seq").getAsInt() > u.get("noticeSeen").getAsInt()).size();
		v.addProperty("giftCodeCount", String.valueOf(codes));
		v.addProperty("praiseCount", String.valueOf(filter(praises, p -> id.equals(s(p, "userId"))).size()));
		v.addProperty("commentCount", String.valueOf(replies.size()));
		v.addProperty("replyCount", String.valueOf(filter(comments, c -> id.equals(s(c, "authorId"))).size()));
		v.addProperty("informCount", unreadReplies + unreadNotices);
		v.addProperty("userInformCount", String.valueOf(unreadReplies));
		v.addProperty("deviceInformCount", String.valueOf(unreadNotices));
		return v;
	}

	private JsonObject userBrief(String id) {
		JsonObject u = find(users, x -> s(x, "id").equals(id)), o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", u == null ? "" : s(u, "name"));
		o.addProperty("images", u == null ? "" : s(u, "images"));
		o.addProperty("sex", u == null ? "0" : s(u, "sex"));
		return o;
	}

	private JsonObject articleView(JsonObject a) {
		JsonObject v = a.deepCopy();
		for (String k : new String[] { "praiseCount", "commentCount", "viewCount" }) v.addProperty(k, String.valueOf(a.get(k).getAsInt()));
		v.addProperty("shareUrl", "{base}?r=textInfo/detail&id=" + s(a, "id"));
		if (!v.has("shareContent")) v.addProperty("shareContent", s(a, "text_title"));
		if (!v.has("contentValue")) v.addProperty("contentValue", "");
		return v;
	}

	private JsonObject commentView(JsonObject c) {
		JsonObject v = new JsonObject();
		for (String k : new String[] { "id", "valueID", "valueType", "content", "createTimeValue" }) v.addProperty(k, s(c, k));
		if (s(c, "valueType").equals("1")) v.add("userIDInfo", userBrief(s(c, "authorId")));
		else { v.add("replyUserIDInfo", userBrief(s(c, "authorId"))); v.add("userIDInfo", userBrief(s(c, "targetId"))); }
		return v;
	}

	private JsonObject adView(JsonObject a) {
		JsonObject v = a.deepCopy();
		v.remove("clickCount");
		return v;
	}

	private JsonObject giftView(JsonObject g, JsonObject user) {
		JsonObject v = g.deepCopy();
		v.remove("codes");
		int left = filter(codes(g), c -> !c.has("userId")).size();
		v.addProperty("giftCodeCount", String.valueOf(left));
		v.addProperty("giftCodeCountValue", left > 0 ? "剩余" + left + "个" : "已领完");
		JsonArray mine = new JsonArray();
		if (user != null) for (JsonObject c : codes(g)) if (s(c, "userId").equals(s(user, "id"))) {
			JsonObject o = new JsonObject();
			o.addProperty("code", s(c, "code"));
			mine.add(o);
		}
		v.addProperty("isGet", mine.size() > 0 ? "1" : "0");
		v.add("getCode", mine);
		return v;
	}

	private JsonObject feedbackView(JsonObject f) {
		JsonObject v = new JsonObject();
		for (String k : new String[] { "type", "content", "avatar" }) v.add(k, f.get(k));
		return v;
	}

	private String feedbackOwner(Req r) {
		if (r.user != null) return "u:" + s(r.user, "id");
		return r.clientId == null || r.clientId.isEmpty() ? "" : "c:" + r.clientId;
	}

	private boolean isFor(JsonObject notice, Req r) {
		if (!notice.has("target")) return true;
		String t = s(notice, "target");
		return (r.user != null && t.equals(s(r.user, "id"))) || t.equals(r.clientId);
	}

	// ------------------------------------------------------------------ helpers

	private static List<JsonObject> codes(JsonObject gift) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : gift.getAsJsonArray("codes")) l.add(e.getAsJsonObject());
		return l;
	}

	private static String s(JsonObject o, String k) {
		return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
	}

	private static void inc(JsonObject o, String k) {
		o.addProperty(k, o.get(k).getAsInt() + 1);
	}

	private static JsonObject find(List<JsonObject> l, Predicate<JsonObject> p) {
		for (JsonObject o : l) if (p.test(o)) return o;
		return null;
	}

	private static JsonObject need(List<JsonObject> l, String field, String value, String msg) {
		JsonObject o = value == null ? null : find(l, x -> value.equals(s(x, field)));
		if (o == null) throw new Fail(msg);
		return o;
	}

	private static JsonObject needUser(Req r) {
		if (r.user == null) throw new Fail("请先登录");
		return r.user;
	}

	private static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : l) if (p.test(o)) out.add(o);
		return out;
	}

	private static List<JsonObject> reversed(List<JsonObject> l) {
		List<JsonObject> out = new ArrayList<>(l);
		java.util.Collections.reverse(out);
		return out;
	}

	private static JsonArray map(List<JsonObject> l, java.util.function.Function<JsonObject, JsonObject> f) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) a.add(f.apply(o));
		return a;
	}

	private static JsonArray page(Req r, List<JsonObject> l, java.util.function.Function<JsonObject, JsonObject> f) {
		int size = Math.max(1, r.getInt("size", 10)), from = (Math.max(1, r.getInt("page", 1)) - 1) * size;
		return map(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())), f);
	}

	private static JsonObject listOf(JsonArray results, JsonObject extra) {
		JsonObject o = ok();
		o.add("results", results);
		if (extra != null) o.add("extraInfo", extra);
		return o;
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		return o;
	}

	private static JsonObject ok(JsonObject results) {
		JsonObject o = ok();
		o.add("results", results);
		return o;
	}

	private static JsonObject error(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 1);
		o.addProperty("error", msg);
		return o;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String b64(byte[] data) {
		return Base64.getUrlEncoder().encodeToString(data);
	}

	private static byte[] hmac(String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A small one-colour PNG, its colour taken from the path (the stand-in for the image host). */
	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.5f, 0.9f);
		for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ------------------------------------------------------------------ Qiniu form upload

	private void upload(HttpExchange ex, byte[] body) throws IOException {
		exactHeader(ex.getResponseHeaders(), "X-Reqid", Long.toHexString(random.nextLong()));
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, byte[]> parts = type != null && type.contains("boundary=") ? multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "")) : new HashMap<>();
		String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
		String[] t = token.split(":");
		JsonObject result = new JsonObject();
		int status = 200;
		JsonObject policy = null;
		if (t.length == 3 && t[0].equals(ACCESS_KEY) && t[1].equals(b64(hmac(t[2])))) {
			try { policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject(); } catch (RuntimeException e) { policy = null; }
		}
		byte[] file = parts.get("file");
		String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
		if (policy == null) { status = 401; result.addProperty("error", "bad token"); }
		else if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) { status = 401; result.addProperty("error", "expired token"); }
		else if (file == null) { status = 400; result.addProperty("error", "file is empty"); }
		else {
			String hash = etag(file), scope = s(policy, "scope");
			if (key == null) key = scope.contains(":") ? scope.substring(scope.indexOf(':') + 1) : hash;
			if (scope.contains(":") && !scope.equals(BUCKET + ":" + key)) { status = 403; result.addProperty("error", "key doesn't match with scope"); }
			else {
				// Uploaded bytes are kept only in this object's map and are gone once it is
				// dropped, unlike Qiniu, which keeps them in the bucket.
				synchronized (this) { files.put(key, file); }
				result.addProperty("key", key);
				result.addProperty("hash", hash);
			}
		}
		send(ex, status, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The Qiniu SDK reads the header "X-Reqid" case-sensitively, while HttpServer would send "X-reqid": put it into the header map as spelt. */
	@SuppressWarnings("unchecked")
	private static void exactHeader(Headers headers, String name, String value) {
		headers.set(name, value);
		try {
			Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
			Field f = unsafeClass.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			Object unsafe = f.get(null);
			long offset = (Long) unsafeClass.getMethod("objectFieldOffset", Field.class).invoke(unsafe, Headers.class.getDeclaredField("map"));
			Map<String, List<String>> map = (Map<String, List<String>>) unsafeClass.getMethod("getObject", Object.class, long.class).invoke(unsafe, headers, offset);
			map.put(name, map.remove(name.charAt(0) + name.substring(1).toLowerCase()));
		} catch (ReflectiveOperationException | RuntimeException e) {
			System.out.println("backend: header " + name + " goes out as " + headers.keySet());
		}
	}

	private static Map<String, byte[]> multipart(byte[] body, String boundary) {
		Map<String, byte[]> parts = new HashMap<>();
		String text = new String(body, StandardCharsets.ISO_8859_1); // byte-preserving
		String delim = "--" + boundary;
		int pos = text.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length();
			if (text.startsWith("--", start)) break;
			int headEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + delim, headEnd);
			if (headEnd < 0 || next < 0) break;
			String head = text.substring(start, headEnd);
			int n = head.indexOf("name=\"");
			if (n >= 0) parts.put(head.substring(n + 6, head.indexOf('"', n + 6)), text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
			pos = next + 2;
		}
		return parts;
	}

	/** Qiniu's etag: urlsafe-base64 of 0x16+sha1(data) for one 4MB block, else 0x96+sha1(sha1 of each block). */
	private static String etag(byte[] data) {
		try {
			int block = 4 * 1024 * 1024;
			ByteArrayOutputStream sha1s = new ByteArrayOutputStream();
			for (int i = 0; i < Math.max(1, (data.length + block - 1) / block); i++)
				sha1s.write(MessageDigest.getInstance("SHA-1").digest(java.util.Arrays.copyOfRange(data, i * block, Math.min(data.length, (i + 1) * block))));
			byte[] all = sha1s.toByteArray();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(all.length == 20 ? 0x16 : 0x96);
			out.write(all.length == 20 ? all : MessageDigest.getInstance("SHA-1").digest(all));
			return b64(out.toByteArray());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
