package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's HTTP JSON API (every path that com.dalmelia.api sends, on any host):
 * keeps users, tokens, profiles, topics, replies, likes, flowers, friends, newsfeeds, messages and
 * uploaded files in memory and answers {errno, errmsg, time, consume, data} from what was stored.
 * Avatars, stickers, channels, dolls and backgrounds are a small catalogue made at start, as the
 * operator of the real server would have put up.
 */
final class Api {

	/** One request: path, query + form parameters, uploaded files and the Cookie token. */
	static final class Req {
		String path;
		String token;
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		String p(String k) {
			String v = params.get(k);
			return v == null ? "" : v;
		}

		int i(String k) {
			try {
				return (int) Double.parseDouble(p(k).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		double d(String k) {
			try {
				return Double.parseDouble(p(k).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	/** An answer with a non-zero errno. */
	static final class Fail extends RuntimeException {
		final int errno;

		Fail(int errno, String msg) {
			super(msg);
			this.errno = errno;
		}
	}

	static final class User {
		int uid;
		String mobile = "", password = "", token = "", nickname = "", deviceId = "", avatar = "";
		boolean binded, flower = true;
		double lat, lng;
		boolean located;
		long regtime = now();
		int flowers;
		final Map<String, Object> profiles = new LinkedHashMap<String, Object>();
		final Set<Integer> friends = new LinkedHashSet<Integer>();
		final Map<Integer, String> alias = new HashMap<Integer, String>();
		final Set<String> devices = new HashSet<String>();
		final Set<Integer> blacklist = new LinkedHashSet<Integer>();
		final Set<Integer> flowersGiven = new HashSet<Integer>();
		final Map<Integer, String> applications = new LinkedHashMap<Integer, String>(); // from uid -> mid
		final List<Map<String, Object>> inbox = new ArrayList<Map<String, Object>>();
	}

	/** A topic, a video, an audio post or a newsfeed (friends' circle) entry. */
	static final class Post {
		int id, uid, type = 1, cid, cellid, duration;
		String content = "", image = "", font = "", source = "", location = "", kind = "", video = "",
				cover = "", audio = "", dollId = "", images = "";
		double lat, lng;
		long addtime = now();
		boolean feed, deleted;
		int reports;
		final Set<Integer> praisers = new LinkedHashSet<Integer>(), joined = new HashSet<Integer>();
		final List<Reply> replies = new ArrayList<Reply>();
	}

	/** A special page that the operator posts: a title and a picture opening the page's address. */
	static final class Special {
		int id, reads;
		String title, picture, url;
		final Set<Integer> readers = new HashSet<Integer>();
	}

	/** A rotating series that the operator posts: its cells turn at its slot of the hot list. */
	static final class Series {
		int id, slot;
		int[] cells;
	}

	static final class Reply {
		int rid, pid, qid, uid, floor, reports;
		String content = "", location = "", image = "";
		long addtime = now();
		boolean deleted;
		final Set<Integer> praisers = new LinkedHashSet<Integer>();
	}

	static final int PAGE = 20;
	static final Set<String> LOCATING = Set.of("/nearby/getNeighbours", "/topic/getNearest", "/topic/getTopicInfo",
			"/notes/getDetailInfos", "/place/getPlaces");

	final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	private final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
	private final Map<Integer, Reply> replies = new HashMap<Integer, Reply>();
	private final Map<Integer, Special> specials = new LinkedHashMap<Integer, Special>();
	private final List<Series> series = new ArrayList<Series>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, java.util.TreeMap<Integer, byte[]>> tasks = new HashMap<String, java.util.TreeMap<Integer, byte[]>>();
	private final Map<String, Object> app = new LinkedHashMap<String, Object>();
	private final List<Map<String, Object>> avatars = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> stickers = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> channels = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> dolls = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> backgrounds = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
	private final Random random = new Random();
	private int nextUid = 10001, nextId = 1, nextSync = 1, nextTrace = 1, nextFile = 1;
	MessageServer messages;

	Api() {
		int[] colours = { 0xE57373, 0x64B5F6, 0x81C784, 0xFFD54F };
		for (int i = 0; i < colours.length; i++) {
			String url = store("png", png(colours[i]));
			avatars.add(Json.obj("id", String.valueOf(i + 1), "image", url, "package", "1"));
			stickers.add(Json.obj("id", String.valueOf(i + 1), "package", "1", "name", "label" + (i + 1), "image", url,
					"thumb_middle", url, "thumb_right", url, "introduce", "", "isnew", true, "addtime", now()));
			channels.add(Json.obj("cid", i + 1, "name", "channel" + (i + 1), "thumb", url, "addtime", now(), "open", true,
					"type", 1));
			dolls.add(Json.obj("id", String.valueOf(i + 1), "image", url, "thumb", url, "record_url", store("zip", frames(colours[i])),
					"play_url", store("zip", frames(colours[i])), "description", "doll" + (i + 1)));
			backgrounds.add(Json.obj("image", url, "thumb", url));
		}
		app.put("versioncode", Integer.getInteger("standin.versioncode", 1));
		app.put("versionname", System.getProperty("standin.versionname", "1.0"));
		app.put("cover", backgrounds.get(0).get("image"));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	byte[] file(String name) {
		return files.get(name);
	}

	/** The answer text for one request. */
	synchronized String answer(Req r) {
		long start = System.currentTimeMillis();
		Map<String, Object> resp = Json.obj("errno", 0, "errmsg", "", "time", now(), "consume", 0);
		try {
			Object data = route(r);
			if (data instanceof Map && ((Map<?, ?>) data).containsKey("md5")) { // cover: md5 beside data
				resp.put("md5", ((Map<?, ?>) data).get("md5"));
				data = ((Map<?, ?>) data).get("data");
			}
			resp.put("data", data);
		} catch (Fail f) {
			resp.put("errno", f.errno);
			resp.put("errmsg", f.getMessage());
		}
		resp.put("consume", (int) (System.currentTimeMillis() - start));
		return Json.write(resp);
	}

	private Object route(Req r) {
		String path = r.path;
		switch (path) {
		case "/user/send": return sendCode(r);
		case "/user/register": return register(r);
		case "/user/login": return login(r);
		case "/user/fastLogin": return fastLogin(r);
		case "/dalmelia/app/cover_info_android.js":
			return Json.obj("md5", Integer.toHexString(app.get("cover").hashCode()),
					"data", Json.obj("url", app.get("cover"), "surl", app.get("cover")));
		case "/dalmelia/app/upgrade_info_android.js":
			return Json.obj("versioncode", app.get("versioncode"), "versionname", app.get("versionname"), "url",
					System.getProperty("standin.apkurl", ""), "message", System.getProperty("standin.message", ""), "popup",
					System.getProperty("standin.popup", "N"), "forced", System.getProperty("standin.forced", "N"));
		case "/dalmelia/app/contact4android.js": return Json.obj("contact", Json.obj("qqgroup", ""));
		case "/user/getLastNumber": return lastNumber(r);
		case "/dump/report":
			reports.add(Json.obj("kind", "dump", "file", store("txt", r.files.get("file")), "model", r.p("model")));
			return Json.obj();
		default:
			break;
		}
		User me = me(r);
		switch (path) {
		// account, profile and settings
		case "/user/logout": me.token = ""; return Json.obj();
		case "/user/setNickName":
			if (r.p("nickname").trim().isEmpty()) {
				throw new Fail(1105, "昵称不能为空");
			}
			me.nickname = r.p("nickname");
			return Json.obj("token", me.token);
		case "/user/setPassword":
			if (!me.password.equals(r.p("old"))) {
				throw new Fail(1101, "原密码错误");
			}
			me.password = r.p("new");
			return Json.obj();
		case "/user/bind":
			checkCode(r.p("mobile"), r.p("code"));
			if (byMobile(r.p("mobile")) != null && byMobile(r.p("mobile")) != me) {
				throw new Fail(1103, "手机号已注册");
			}
			me.mobile = r.p("mobile");
			me.password = r.p("password");
			me.binded = true;
			return Json.obj();
		case "/user/unbind":
			checkCode(r.p("mobile"), r.p("code"));
			if (!me.mobile.equals(r.p("mobile"))) {
				throw new Fail(1108, "不是绑定的手机号");
			}
			me.binded = false;
			return Json.obj();
		case "/user/getUserInfo": {
			User u = user(r.i("sid"));
			return Json.obj("uid", u.uid, "lat", u.lat, "lng", u.lng, "flower", u.flower ? "1" : "0", "nickname",
					u.nickname, "profiles", Json.obj("key_small_icon", u.avatar, "key_large_icon", u.avatar,
							"key_small_sticker_url", stickerUrl(u), "key_large_sticker_url", stickerUrl(u), "key_status", 1));
		}
		case "/user/getProfiles": {
			User u = user(r.i("uid"));
			return Json.obj("profiles", Json.obj("key_icon", u.avatar));
		}
		case "/profile/sync":
			if (r.params.containsKey("profiles")) {
				for (Map.Entry<String, Object> e : Json.parse(r.p("profiles")).entrySet()) {
					me.profiles.put(e.getKey(), e.getValue());
					if (e.getKey().equals("key_avatar")) { // {"avatarid", "packageid"}
						me.avatar = avatarUrl(String.valueOf(Json.parse(String.valueOf(e.getValue())).get("avatarid")));
					}
				}
			}
			return Json.obj("profiles", me.profiles, "avatar", Json.obj("image", me.avatar), "sticker", sticker(me));
		case "/avatar/getPackages": return Json.obj("packages", List.of(Json.obj("id", "1", "name", "default")));
		case "/avatar/getAvatars": {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(avatars);
			if (r.p("random").equals("on")) {
				java.util.Collections.shuffle(list, random);
			}
			return Json.obj("avatars", list);
		}
		// uploads
		case "/image/upload": {
			String url = store("jpg", r.files.get("file"));
			BufferedImage img = null;
			try {
				img = ImageIO.read(new java.io.ByteArrayInputStream(r.files.get("file")));
			} catch (IOException e) {
				// not an image the JDK reads: no size
			}
			return Json.obj("url", url, "thumb", url, "width", img == null ? 0 : img.getWidth(), "height",
					img == null ? 0 : img.getHeight());
		}
		case "/file/upload": return Json.obj("url", store("dat", r.files.get("file")));
		case "/task/create": {
			String ticket = "t" + (nextFile++);
			tasks.put(ticket, new java.util.TreeMap<Integer, byte[]>());
			int size = 256 * 1024;
			return Json.obj("ticket", ticket, "slicesize", size, "slices", Math.max(1, (r.i("filesize") + size - 1) / size));
		}
		case "/task/upload": {
			java.util.TreeMap<Integer, byte[]> task = tasks.get(r.p("ticket"));
			if (task == null || r.files.get("file") == null) {
				throw new Fail(1601, "上传任务不存在");
			}
			task.put(r.i("slicenum"), r.files.get("file"));
			return Json.obj();
		}
		case "/task/complete": {
			java.util.TreeMap<Integer, byte[]> task = tasks.remove(r.p("ticket"));
			if (task == null) {
				throw new Fail(1601, "上传任务不存在");
			}
			ByteArrayOutputStream whole = new ByteArrayOutputStream();
			for (byte[] slice : task.values()) { // in slice order, whatever order they came in
				whole.write(slice, 0, slice.length);
			}
			return Json.obj("url", store("mp4", whole.toByteArray()));
		}
		case "/image/search": {
			List<String> found = new ArrayList<String>();
			for (Post p : live(false)) {
				if (!p.image.isEmpty() && p.content.contains(r.p("content")) && found.size() < 10) {
					found.add(p.image);
				}
			}
			return found;
		}
		// topics, replies, likes
		case "/topic/add":
		case "/video/add":
		case "/audio/add": return Json.obj("tid", addPost(me, r).id);
		case "/topic/getLatest": {
			List<Integer> deleted = new ArrayList<Integer>();
			for (Post p : posts.values()) {
				if (p.deleted && !p.feed) {
					deleted.add(p.id);
				}
			}
			return page(r, "topics", withSpecials(cellsWithOfficial(me, live(false))), "deleted", deleted);
		}
		case "/topic/getRecommend": return Json.obj("topics", cells(me, ranked(0)));
		case "/popular/getPopular": return withSeries(r, page(r, "topics", cells(me, ranked(0))));
		case "/popular/getHour": return page(r, "topics", cells(me, ranked(3600)));
		case "/popular/getDay": return page(r, "topics", cells(me, ranked(86400)));
		case "/topic/getNearest": {
			List<Post> list = live(false);
			list.sort(Comparator.comparingDouble(p -> distance(p.lat, p.lng, me.lat, me.lng)));
			int near = 0;
			for (User u : users.values()) {
				if (u != me && u.located && distance(u.lat, u.lng, me.lat, me.lng) < 5000) {
					near++;
				}
			}
			return page(r, "topics", cells(me, list), "neighbour", near);
		}
		case "/topic/getNearTopics": {
			Post at = post(r.i("tid"));
			List<Post> list = live(false);
			list.sort(Comparator.comparingDouble(p -> distance(p.lat, p.lng, at.lat, at.lng)));
			return page(r, "topics", cells(me, list), "address", at.location);
		}
		case "/topic/getMyTopics": return page(r, "topics", cells(me, postsOf(me.uid)));
		case "/topic/getUserTopics": {
			User u = user(r.i("uid"));
			int praise = 0;
			for (Post p : postsOf(u.uid)) {
				praise += p.praisers.size();
			}
			Map<String, Object> data = page(r, "topics", cellsWithOfficial(me, postsOf(u.uid)));
			data.putAll(Json.obj("isfriend", me.friends.contains(u.uid), "is_friend", me.friends.contains(u.uid),
					"icon", u.avatar, "praise_num", praise, "nickname", u.nickname, "topic_num", postsOf(u.uid).size(),
					"regtime", u.regtime, "friend_num", u.friends.size()));
			return data;
		}
		case "/topic/getMyRepliedTopics": {
			List<Post> list = new ArrayList<Post>();
			for (Post p : live(false)) {
				for (Reply x : p.replies) {
					if (x.uid == me.uid && !x.deleted && !list.contains(p)) {
						list.add(p);
					}
				}
			}
			return page(r, "topics", cells(me, list));
		}
		case "/praise/getMyPraises": {
			List<Post> list = new ArrayList<Post>();
			for (Post p : live(false)) {
				if (p.praisers.contains(me.uid)) {
					list.add(p);
				}
			}
			return page(r, "praises", cells(me, list));
		}
		case "/praise/getPraiseUsers": {
			List<Object> list = new ArrayList<Object>();
			for (int uid : post(r.i("tid")).praisers) {
				User u = users.get(uid);
				list.add(Json.obj("uid", String.valueOf(uid), "nickname", u.nickname, "avatar", u.avatar, "is_friend",
						me.friends.contains(uid)));
			}
			return page(r, "users", list);
		}
		case "/topic/getTopicInfo": return detail(me, post(r.i("tid")));
		case "/notes/getDetailInfos": {
			List<Object> list = new ArrayList<Object>();
			for (String id : r.p("nids").split(",")) {
				Post p = id.trim().isEmpty() ? null : posts.get(Integer.valueOf(id.trim()));
				if (p != null && !p.deleted) {
					list.add(detail(me, p));
				}
			}
			return list;
		}
		case "/topic/delete": {
			Post p = post(r.i("tid"));
			if (p.uid != me.uid) {
				throw new Fail(1903, "不能删除别人的帖子");
			}
			p.deleted = true;
			return Json.obj();
		}
		case "/topic/report": post(r.i("tid")).reports++; return Json.obj();
		case "/reply/add": {
			Post p = post(r.i("pid"));
			Reply x = new Reply();
			x.rid = nextId++;
			x.pid = p.id;
			x.qid = r.i("qid");
			x.uid = me.uid;
			x.content = r.p("content");
			x.image = r.p("image");
			x.location = r.p("location");
			x.floor = p.replies.size() + 1;
			locate(me, r.p("point"));
			p.replies.add(x);
			replies.put(x.rid, x);
			// a reply to the author of the floor replied to (with that floor) and to the post's author (with
			// floor 0, the post, as the app's isFloorClear reads it); a circle post's under its own type, with
			// the post's text and the reply's
			Reply q = replies.get(x.qid);
			for (int to : new LinkedHashSet<Integer>(List.of(q == null ? p.uid : q.uid, p.uid))) {
				if (to != me.uid) {
					notice(to, p.feed ? "notice_reply" : "reply", me, Json.obj("tid", p.id, "rid", x.rid, "floor",
							q != null && to == q.uid ? q.floor : 0, "topictype", p.type, "content", p.content, "reply",
							x.content));
				}
			}
			// the post's author replying in his post: a tip (topic comment) to each other user who has replied in it
			if (p.uid == me.uid && !p.feed) {
				Set<Integer> tipped = new HashSet<Integer>(Set.of(me.uid));
				for (Reply y : p.replies) {
					if (tipped.add(y.uid)) {
						notice(y.uid, "topic_comment", me, Json.obj("tid", p.id, "rid", x.rid, "topictype", p.type));
					}
				}
			}
			Map<String, Object> data = replyItem(me, x);
			data.put("rid", x.rid);
			return data;
		}
		case "/reply/getReplies":
		case "/cell/getReplies": {
			Post p = post(path.startsWith("/cell") ? r.i("cellid") : r.i("pid"));
			List<Object> list = new ArrayList<Object>();
			List<Reply> popular = new ArrayList<Reply>();
			int num = r.i("num") > 0 ? r.i("num") : PAGE, last = r.i("offset"), left = 0;
			for (Reply x : p.replies) { // the floors after offset, in floor order
				if (!x.deleted && x.floor > r.i("offset")) {
					if (list.size() < num) {
						list.add(replyItem(me, x));
						last = x.floor;
					} else {
						left++;
					}
				}
				if (!x.deleted && !x.praisers.isEmpty()) {
					popular.add(x);
				}
			}
			popular.sort((a, b) -> b.praisers.size() - a.praisers.size());
			List<Object> top = new ArrayList<Object>();
			for (Reply x : popular.subList(0, Math.min(3, popular.size()))) {
				top.add(replyItem(me, x));
			}
			return Json.obj("replies", list, "popular", top, "offset", last, "more", left > 0);
		}
		case "/reply/delete": {
			if (!r.params.containsKey("pid")) { // My replies sends the topic's id alone as rid: the user's replies to it go
				for (Reply x : post(r.i("rid")).replies) {
					if (x.uid == me.uid) {
						x.deleted = true;
					}
				}
				return Json.obj();
			}
			Reply x = reply(r.i("rid"));
			if (x.uid != me.uid && post(x.pid).uid != me.uid) {
				throw new Fail(1903, "不能删除别人的回复");
			}
			x.deleted = true;
			return Json.obj();
		}
		case "/reply/report": reply(r.i("rid")).reports++; return Json.obj();
		case "/praise/add":
		case "/praise/delete": {
			Set<Integer> praisers;
			int owner, tid, floor = 0;
			if (r.params.containsKey("rid")) {
				Reply x = reply(r.i("rid"));
				praisers = x.praisers;
				owner = x.uid;
				tid = x.pid;
				floor = x.floor;
			} else {
				tid = r.params.containsKey("fid") ? r.i("fid") : r.i("tid");
				Post p = post(tid);
				praisers = p.praisers;
				owner = p.uid;
			}
			if (path.equals("/praise/add")) {
				if (!praisers.add(me.uid)) {
					throw new Fail(1701, "已经赞过了");
				}
				if (owner != me.uid) {
					notice(owner, "upvote", me, Json.obj("tid", tid, "rid", r.i("rid"), "floor", floor));
				}
			} else {
				praisers.remove(me.uid);
			}
			return Json.obj("praise", praisers.size());
		}
		case "/search/query": {
			String key = r.p("keyword");
			List<Post> list = new ArrayList<Post>();
			for (Post p : live(false)) {
				if (!key.isEmpty() && (p.content.contains(key) || p.location.contains(key))) {
					list.add(p);
				}
			}
			List<Object> found = new ArrayList<Object>();
			for (User u : users.values()) {
				if (!key.isEmpty() && (u.nickname.contains(key) || String.valueOf(u.uid).equals(key))) {
					found.add(Json.obj("uid", u.uid, "nickname", u.nickname, "icon", u.avatar));
				}
			}
			Map<String, Object> data = page(r, "topics", cellsWithOfficial(me, list));
			if (!found.isEmpty()) {
				data.put("user", found);
			}
			return data;
		}
		case "/nearby/getNeighbours": {
			List<User> list = new ArrayList<User>();
			for (User u : users.values()) {
				if (u != me && u.located) {
					list.add(u);
				}
			}
			list.sort(Comparator.comparingDouble(u -> distance(u.lat, u.lng, me.lat, me.lng)));
			List<Object> out = new ArrayList<Object>();
			for (User u : list) {
				int praise = 0;
				for (Post p : postsOf(u.uid)) {
					praise += p.praisers.size();
				}
				out.add(Json.obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "icon", u.avatar, "praise", praise,
						"is_friend", me.friends.contains(u.uid), "distance",
						String.valueOf((int) distance(u.lat, u.lng, me.lat, me.lng))));
			}
			return page(r, "users", out);
		}
		case "/place/getPlaces": { // the places named by stored topics, nearest to the point first
			List<Post> list = live(false);
			list.sort(Comparator.comparingDouble(p -> distance(p.lat, p.lng, r.d("lat"), r.d("lng"))));
			Set<String> places = new LinkedHashSet<String>();
			for (Post p : list) {
				if (!p.location.isEmpty() && places.size() < PAGE) {
					places.add(p.location);
				}
			}
			return Json.obj("places", places);
		}
		case "/share/getShareInfo": {
			Special s = specials.get(r.i("tid"));
			if (s != null) {
				return Json.obj("content", s.title, "icon", s.picture, "url", s.url);
			}
			Post p = post(r.i("tid"));
			return Json.obj("content", p.content, "icon", p.image.isEmpty() ? users.get(p.uid).avatar : p.image, "url",
					"http://" + System.getProperty("dalmelia.server") + "/topic/getTopicInfo?tid=" + p.id);
		}
		case "/video/play": {
			Post p = post(r.i("tid"));
			return Json.obj("video", Json.obj("mp4", p.video, "stream", false, "cover", p.cover));
		}
		case "/audio/play": {
			Post p = post(r.i("tid"));
			Map<String, Object> doll = doll(p.dollId);
			return Json.obj("audio", Json.obj("url", p.audio), "doll", Json.obj("url", doll.get("play_url"), "description",
					doll.get("description")));
		}
		case "/audio/getImages": return Json.obj("images", backgrounds);
		case "/audio/getDolls": return Json.obj("dolls", dolls);
		case "/audio/getAudios": {
			List<Object> list = new ArrayList<Object>();
			for (Post p : live(false)) {
				if (!p.audio.isEmpty()) {
					User u = users.get(p.uid);
					list.add(Json.obj("topic", flat(p), "user", Json.obj("uid", String.valueOf(u.uid), "nickname", u.nickname,
							"avatar", u.avatar), "doll", Json.obj("image", doll(p.dollId).get("image"))));
				}
			}
			return page(r, "topics", list);
		}
		// flowers
		case "/flower/setFlower": me.flower = r.p("status").equals("1"); return Json.obj();
		case "/flower/present": {
			User to = user(r.i("receiver"));
			if (!to.flower) {
				throw new Fail(1801, "对方未开启送花");
			}
			to.flowers++;
			me.flowersGiven.add(to.uid);
			// a flower goes as the topic vote, with every sender field that parseSenderInfo reads (photo too)
			notice(to.uid, "topic_vote", me, Json.obj("tid", r.i("tid"), "photo", ""));
			return Json.obj("flowernum", String.valueOf(to.flowers));
		}
		case "/flower/hasFlower": return Json.obj("owned", user(r.i("receiver")).flower ? "Y" : "N");
		case "/flower/isGiveFlower": return Json.obj("flower", me.flowersGiven.contains(r.i("receiver")) ? "Y" : "N");
		case "/flower/getFlowerNum": return Json.obj("flowernum", String.valueOf(me.flowers));
		// friends, remarks, blacklist
		case "/friend/apply":
		case "/friend/add": {
			User to = user(r.i("fid"));
			if (to.blacklist.contains(me.uid)) {
				throw new Fail(2002, "对方拒绝了你的申请");
			}
			if (me.applications.containsKey(to.uid)) { // the other side asked first: they become friends
				befriend(me, to);
				return Json.obj();
			}
			String mid = String.valueOf(nextTrace++);
			to.applications.put(me.uid, mid);
			notice(to.uid, "friend_request", me, Json.obj("mid", mid));
			return Json.obj("mid", mid);
		}
		case "/friend/confirm":
		case "/friend/reject": {
			User from = user(r.i("fid"));
			if (me.applications.remove(from.uid) == null) {
				throw new Fail(2001, "申请不存在");
			}
			if (path.equals("/friend/confirm")) {
				befriend(me, from);
			} else { // the applicant is told, as FriendPushHandler.handleFriendResponse reads it
				notice(from.uid, "friend_accept", me, Json.obj("result", "N"));
			}
			return Json.obj();
		}
		case "/friend/delete": {
			User u = user(r.i("fid"));
			me.friends.remove(u.uid);
			u.friends.remove(me.uid);
			notice(u.uid, "friend_remove", me, Json.obj());
			return Json.obj();
		}
		case "/friend/setAlias":
			if (!me.friends.contains(r.i("fid"))) {
				throw new Fail(2003, "不是好友");
			}
			me.alias.put(r.i("fid"), r.p("name"));
			return Json.obj();
		case "/friend/getFriends": {
			List<Object> list = new ArrayList<Object>();
			for (int fid : me.friends) {
				User u = users.get(fid);
				Object gender = u.profiles.get("key_gender");
				list.add(Json.obj("fid", fid, "name", me.alias.containsKey(fid) ? me.alias.get(fid) : u.nickname, "avatar",
						u.avatar, "gender", gender == null ? 0 : Integer.valueOf(gender.toString())));
			}
			return list;
		}
		case "/friend/getFriendList": return userList(me.friends);
		case "/friend/getFriendsNum": return Json.obj("num", me.friends.size());
		case "/friend/blacklist": return userList(me.blacklist);
		case "/friend/forbid": {
			User u = user(r.i("sender"));
			me.blacklist.add(u.uid);
			if (r.p("report").equals("1")) {
				reports.add(Json.obj("kind", "user", "uid", u.uid, "by", me.uid));
			}
			return Json.obj();
		}
		case "/friend/unforbid": me.blacklist.remove(r.i("sender")); return Json.obj();
		// chat and messages
		case "/chat/send": {
			User to = user(r.i("receiver"));
			if (to.blacklist.contains(me.uid)) {
				throw new Fail(1601, "对方已将你拉黑");
			}
			int trace = nextTrace++;
			notice(to.uid, "chat", me, Json.obj("content", r.p("content"), "tid", r.i("tid"), "photo", "", "traceid", trace));
			return Json.obj("traceid", trace);
		}
		case "/message/sync": {
			List<Object> list = new ArrayList<Object>();
			int num = r.i("num") > 0 ? r.i("num") : PAGE;
			for (Map<String, Object> m : me.inbox) {
				if (((Number) m.get("syncid")).longValue() > Long.parseLong("0" + r.p("syncid").replace("-", ""))
						&& list.size() < num) {
					list.add(m);
				}
			}
			return list;
		}
		case "/message/getLastSyncId":
			return Json.obj("syncid", me.inbox.isEmpty() ? 0 : me.inbox.get(me.inbox.size() - 1).get("syncid"));
		// friends' circle
		case "/notes/add": {
			Post p = new Post();
			p.id = nextId++;
			p.uid = me.uid;
			p.feed = true;
			p.content = r.p("content");
			p.location = r.p("location");
			p.images = r.p("images");
			String[] ll = r.p("point").split(",");
			if (ll.length == 2) { // this caller sends lng,lat
				locate(me, ll[1] + "," + ll[0]);
				p.lat = me.lat;
				p.lng = me.lng;
			}
			posts.put(p.id, p);
			return Json.obj("fid", p.id);
		}
		case "/newsfeed/getNewsfeeds":
		case "/newsfeed/getUserNewsfeeds": {
			List<Object> list = new ArrayList<Object>();
			int uid = path.endsWith("UserNewsfeeds") ? user(r.i("uid")).uid : 0;
			for (Post p : live(true)) {
				boolean mine = uid == 0 ? p.uid == me.uid || me.friends.contains(p.uid) : p.uid == uid;
				long at = r.i("offset"); // the addtime of the last feed already shown
				if (mine && (at <= 0 || p.addtime < at)) {
					list.add(feed(me, p));
				}
			}
			return list.subList(0, Math.min(PAGE, list.size()));
		}
		case "/newsfeed/getNewsfeedDetail": return feed(me, post(r.i("fid")));
		case "/newsfeed/report": post(r.i("fid")).reports++; return Json.obj();
		case "/newsfeed/delete": {
			Post p = post(r.i("fid"));
			if (p.uid != me.uid) {
				throw new Fail(1903, "不能删除别人的动态");
			}
			p.deleted = true;
			return Json.obj();
		}
		// labels (stickers) and channels
		case "/sticker/getPackages": return Json.obj("packages", List.of(Json.obj("id", "1", "name", "default")));
		case "/sticker/getStickers": {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> s : stickers) {
				Map<String, Object> item = new LinkedHashMap<String, Object>(s);
				item.put("total_used", stickerUsers(String.valueOf(s.get("id"))).size());
				list.add(item);
			}
			return Json.obj("stickers", list);
		}
		case "/sticker/setReaded": me.profiles.put("sticker_read", now()); return Json.obj();
		case "/sticker/getUsers": {
			List<Object> list = new ArrayList<Object>();
			for (User u : stickerUsers(r.p("stickerid"))) {
				int praise = 0;
				for (Post p : postsOf(u.uid)) {
					praise += p.praisers.size();
				}
				list.add(Json.obj("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "total_praise", praise));
			}
			Map<String, Object> s = sticker(r.p("stickerid"));
			Map<String, Object> data = page(r, "users", list);
			data.put("sticker", Json.write(Json.obj("name", s.get("name"), "thumb", s.get("image"), "num", list.size())));
			return data;
		}
		case "/channel/getChannels": {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> c : channels) {
				Map<String, Object> item = new LinkedHashMap<String, Object>(c);
				Set<Integer> joined = new HashSet<Integer>();
				for (Post p : live(false)) {
					if (p.cid == (Integer) c.get("cid")) {
						joined.add(p.uid);
					}
				}
				item.put("total_join", joined.size());
				list.add(item);
			}
			return Json.obj("channels", list);
		}
		case "/channel/getTopics": {
			List<Object> list = new ArrayList<Object>();
			for (Post p : live(false)) {
				if (p.cid == r.i("cid")) {
					User u = users.get(p.uid);
					list.add(Json.obj("topic", flat(p), "user", Json.obj("uid", u.uid, "nickname", u.nickname, "avatar",
							u.avatar)));
				}
			}
			return page(r, "topics", list);
		}
		// cells: a post that others post into (cellid) and reply to
		case "/cell/getCellInfo": {
			Post p = post(r.i("cellid"));
			return Json.obj("cellInfo", Json.obj("cellid", p.id, "replytype", 1, "shownum", p.replies.size(), "type",
					p.type, "url", "", "image", p.image, "sharedesc", p.content, "addtime", p.addtime, "title", p.content,
					"content", p.content, "background", p.image));
		}
		case "/cell/join": {
			Special s = specials.get(r.i("cellid")); // a special page tells that it was read
			if (s != null) {
				s.reads++;
				s.readers.add(me.uid);
			} else {
				post(r.i("cellid")).joined.add(me.uid);
			}
			return Json.obj();
		}
		case "/cell/pastCells": {
			List<Object> list = new ArrayList<Object>();
			Set<Integer> cells = new HashSet<Integer>();
			for (Post p : live(false)) {
				cells.add(p.cellid);
			}
			for (Post p : live(false)) {
				if (cells.contains(p.id)) { // a post that others posted into
					list.add(Json.obj("cellid", p.id, "thumb", p.image, "content", p.content, "subject", p.content,
							"participationnum", p.joined.size()));
				}
			}
			return page(r, "cells", list);
		}
		default:
			throw new Fail(404, "unknown path " + path);
		}
	}

	// ---- account ----

	private Object sendCode(Req r) {
		String mobile = r.p("mobile");
		if (mobile.isEmpty()) {
			throw new Fail(1106, "手机号不能为空");
		}
		if (r.p("kind").equals("register") && byMobile(mobile) != null) {
			throw new Fail(1103, "手机号已注册");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(mobile, code);
		System.out.println("stand-in: code " + code + " for " + mobile);
		return Json.obj();
	}

	private void checkCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(codes.get(mobile))) {
			throw new Fail(1107, "验证码错误");
		}
		codes.remove(mobile);
	}

	private Object register(Req r) {
		checkCode(r.p("mobile"), r.p("code"));
		if (byMobile(r.p("mobile")) != null) {
			throw new Fail(1103, "手机号已注册");
		}
		User u = newUser(r);
		u.mobile = r.p("mobile");
		u.password = r.p("password");
		u.binded = true;
		return Json.obj("uid", String.valueOf(u.uid), "token", u.token, "binded", true);
	}

	private Object login(Req r) {
		User u = byMobile(r.p("number")); // a phone, encrypted as the register screen sent it
		String number = desDecrypt(r.p("number"));
		if (u == null && number.matches("\\d{1,9}")) { // an account number
			u = users.get(Integer.valueOf(number));
		}
		if (u == null) {
			throw new Fail(1102, "用户不存在");
		}
		if (u.password.isEmpty() || !u.password.equals(r.p("password"))) {
			throw new Fail(1101, "密码错误");
		}
		u.token = newToken();
		u.deviceId = r.p("deviceid");
		u.devices.add(u.deviceId);
		return session(u);
	}

	/**
	 * What the app encrypted with CommonUtils.desEncrypt (DES/CBC/PKCS5Padding, key and IV "YOUR_KEY",
	 * Base64), in plain text; "" for text that is not such.
	 */
	private static String desDecrypt(String text) {
		try {
			byte[] key = "YOUR_KEY".getBytes(java.nio.charset.StandardCharsets.UTF_8);
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, javax.crypto.SecretKeyFactory.getInstance("DES")
					.generateSecret(new javax.crypto.spec.DESKeySpec(key)), new javax.crypto.spec.IvParameterSpec(key));
			return new String(cipher.doFinal(java.util.Base64.getMimeDecoder().decode(text)),
					java.nio.charset.StandardCharsets.UTF_8);
		} catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
			return "";
		}
	}

	/** A device's anonymous account: made on the first fast login, the same one afterwards. */
	private Object fastLogin(Req r) {
		for (User u : users.values()) {
			if (!u.binded && u.deviceId.equals(r.p("deviceid")) && !u.deviceId.isEmpty()) {
				u.token = newToken();
				return session(u);
			}
		}
		return session(newUser(r));
	}

	private Object lastNumber(Req r) {
		User last = null;
		for (User u : users.values()) {
			if (u.deviceId.equals(r.p("deviceid"))) {
				last = u;
			}
		}
		if (last == null) {
			throw new Fail(1102, "用户不存在");
		}
		return Json.obj("number", String.valueOf(last.uid));
	}

	private User newUser(Req r) {
		User u = new User();
		u.uid = nextUid++;
		u.token = newToken();
		u.deviceId = r.p("deviceid");
		u.devices.add(u.deviceId);
		users.put(u.uid, u);
		return u;
	}

	private Map<String, Object> session(User u) {
		return Json.obj("user", Json.obj("number", String.valueOf(u.uid), "nickname", u.nickname, "token", u.token,
				"binded", u.binded, "flower", u.flower), "settings", u.profiles, "avatar", Json.obj("image", u.avatar),
				"sticker", sticker(u));
	}

	private String newToken() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
	}

	/** The user of the Cookie token; 1104 (the app goes back to its guide) without one. */
	private User me(Req r) {
		if (r.token != null && !r.token.isEmpty()) {
			for (User u : users.values()) {
				if (r.token.equals(u.token)) {
					if (!r.p("deviceid").isEmpty()) {
						u.deviceId = r.p("deviceid");
						u.devices.add(u.deviceId);
					}
					// where the user is: from the queries that send lat and lng as named (getLatest and
					// the popular lists send them the other way round)
					if (LOCATING.contains(r.path) && r.d("lat") != 0) {
						locate(u, r.p("lat") + "," + r.p("lng"));
					}
					return u;
				}
			}
		}
		throw new Fail(1104, "请重新登录");
	}

	/** Whether a connection may log in as uid: key is md5(deviceid_uid) of a device the user was seen on. */
	synchronized boolean checkKey(String uid, String key) {
		User u = uid.matches("\\d+") ? users.get(Integer.valueOf(uid)) : null;
		if (u != null && !u.token.isEmpty()) {
			for (String device : u.devices) {
				if (key.equalsIgnoreCase(md5(device + "_" + uid))) {
					return true;
				}
			}
		}
		return false;
	}

	synchronized List<Map<String, Object>> inbox(int uid, long after) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		User u = users.get(uid);
		for (Map<String, Object> m : u == null ? new ArrayList<Map<String, Object>>() : u.inbox) {
			if (((Number) m.get("syncid")).longValue() > after) {
				list.add(m);
			}
		}
		return list;
	}

	static String md5(String s) {
		try {
			byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private User byMobile(String mobile) {
		for (User u : users.values()) {
			if (!mobile.isEmpty() && u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private User user(int uid) {
		User u = users.get(uid);
		if (u == null) {
			throw new Fail(1102, "用户不存在");
		}
		return u;
	}

	private void befriend(User a, User b) {
		a.friends.add(b.uid);
		b.friends.add(a.uid);
		a.applications.remove(b.uid);
		b.applications.remove(a.uid);
		notice(b.uid, "friend_accept", a, Json.obj("result", "Y"));
	}

	private List<Object> userList(Collection<Integer> uids) {
		List<Object> list = new ArrayList<Object>();
		for (int uid : uids) {
			User u = users.get(uid);
			list.add(Json.obj("uid", String.valueOf(uid), "nickname", u.nickname, "icon", u.avatar));
		}
		return list;
	}

	/** An official notice that the operator posts: every user is sent the address of its page. */
	synchronized void official(String url) {
		int id = nextId++;
		for (int uid : users.keySet()) {
			notice(uid, "official", null, Json.obj("tid", id, "url", url));
		}
	}

	/** A special page that the operator posts; it shows in the latest list among the topics. */
	synchronized int special(String title, String picture, String url) {
		Special s = new Special();
		s.id = nextId++;
		s.title = title;
		s.picture = picture;
		s.url = url;
		specials.put(s.id, s);
		return s.id;
	}

	/**
	 * A rotating series that the operator posts: its cells (ids of special pages or official topics
	 * already posted) show at slot of the hot list's first page; gives the series' id.
	 */
	synchronized int series(int slot, int... cells) {
		Series s = new Series();
		s.id = nextId++;
		s.slot = slot;
		s.cells = cells;
		series.add(s);
		series.sort(Comparator.comparingInt(x -> x.slot));
		return s.id;
	}

	/** How often the topic or reply with this id was reported. */
	synchronized int reports(int id) {
		return posts.containsKey(id) ? posts.get(id).reports : replies.get(id).reports;
	}

	/** Stores a message for uid (sender fields from "from", if any), to be synced and pushed. */
	private void notice(int uid, String type, User from, Map<String, Object> content) {
		User to = users.get(uid);
		if (to == null) {
			return;
		}
		if (from != null) {
			content.put("senderid", from.uid);
			content.put("sendername", from.nickname);
			content.put("icon", from.avatar);
		}
		int sync = nextSync++;
		to.inbox.add(Json.obj("syncid", sync, "type", type, "message", Json.write(content), "addtime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "traceid",
				content.containsKey("traceid") ? content.get("traceid") : sync));
		if (messages != null) {
			messages.wake(uid);
		}
	}

	// ---- posts ----

	private Post addPost(User me, Req r) {
		Post p = new Post();
		p.id = nextId++;
		p.uid = me.uid;
		p.content = r.p("content");
		p.source = r.p("source");
		p.location = r.p("location");
		p.kind = r.p("kind");
		p.cid = r.i("cid");
		p.cellid = r.i("cellid");
		p.duration = r.i("duration");
		if (r.path.equals("/video/add")) {
			p.type = 3; // the lists and the detail pager read topic type 3 as a video post
			p.video = r.p("video");
			p.cover = r.p("cover");
			p.image = p.cover;
		} else if (r.path.equals("/audio/add")) {
			p.audio = r.p("audio");
			p.dollId = r.p("dollid");
			p.image = r.p("image");
		} else {
			p.image = r.p("image");
			Object font = Json.parse(r.p("extends")).get("fontname"); // the style PublishClickListener sends
			p.font = font == null ? "" : font.toString();
		}
		locate(me, r.p("point"));
		p.lat = me.lat;
		p.lng = me.lng;
		posts.put(p.id, p);
		return p;
	}

	private void locate(User u, String point) {
		String[] ll = point.split(",");
		if (ll.length == 2) {
			try {
				u.lat = Double.parseDouble(ll[0]);
				u.lng = Double.parseDouble(ll[1]);
				u.located = true;
			} catch (NumberFormatException e) {
				// no point sent
			}
		}
	}

	private Post post(int id) {
		Post p = posts.get(id);
		if (p == null || p.deleted) {
			throw new Fail(1501, "帖子已删除"); // the code the detail screens' tasks read as deleted
		}
		return p;
	}

	private Reply reply(int rid) {
		Reply x = replies.get(rid);
		if (x == null || x.deleted) {
			throw new Fail(1902, "回复已删除");
		}
		return x;
	}

	/** Live topics (or newsfeeds), newest first. */
	private List<Post> live(boolean feed) {
		List<Post> list = new ArrayList<Post>();
		for (Post p : posts.values()) {
			if (!p.deleted && p.feed == feed) {
				list.add(0, p);
			}
		}
		return list;
	}

	private List<Post> postsOf(int uid) {
		List<Post> list = live(false);
		list.removeIf(p -> p.uid != uid);
		return list;
	}

	/** Hot list: topics of the last window seconds (0: all), most liked first, then most replied. */
	private List<Post> ranked(long window) {
		List<Post> list = live(false);
		list.removeIf(p -> window > 0 && p.addtime < now() - window);
		list.sort((a, b) -> a.praisers.size() != b.praisers.size() ? b.praisers.size() - a.praisers.size()
				: b.replies.size() - a.replies.size());
		return list;
	}

	private Map<String, Object> page(Req r, String key, List<?> all, Object... more) {
		int from = Math.min(Math.max(r.i("offset"), 0), all.size());
		int to = Math.min(from + PAGE, all.size());
		Map<String, Object> data = Json.obj(key, new ArrayList<Object>(all.subList(from, to)), "offset", to, "more",
				to < all.size());
		data.putAll(Json.obj(more));
		return data;
	}

	private int replyCount(Post p) {
		int n = 0;
		for (Reply x : p.replies) {
			n += x.deleted ? 0 : 1;
		}
		return n;
	}

	/** A topic as the list cells and the "topic" objects read it. */
	private Map<String, Object> flat(Post p) {
		return Json.obj("type", p.type, "tid", p.id, "pid", 0, "uid", String.valueOf(p.uid), "replies", replyCount(p), "praise",
				p.praisers.size(), "content", p.content, "floor", 0, "font", p.font, "thumb", p.image, "image", p.image,
				"addtime", p.addtime, "location", p.location);
	}

	private List<Object> cells(User me, List<Post> list) {
		List<Object> out = new ArrayList<Object>();
		for (Post p : list) {
			Map<String, Object> cell = flat(p);
			if (me.located && p.lat != 0) {
				cell.put("distance", (int) distance(p.lat, p.lng, me.lat, me.lng));
			}
			out.add(cell);
		}
		return out;
	}

	/**
	 * cells(), with each official topic (a post that others posted into) as the special item that
	 * ServerClient.parseCell reads: showtype "client", which the lists open in ActivitySpecialDetailNew.
	 */
	private List<Object> cellsWithOfficial(User me, List<Post> list) {
		Set<Integer> official = new HashSet<Integer>();
		for (Post p : live(false)) {
			official.add(p.cellid);
		}
		List<Object> out = cells(me, list);
		for (int i = 0; i < list.size(); i++) {
			Post p = list.get(i);
			if (official.contains(p.id)) {
				out.set(i, officialCell(p));
			}
		}
		return out;
	}

	private Map<String, Object> officialCell(Post p) {
		return Json.obj("type", 1001, "showtype", "client", "tid", p.id, "thumb", p.image, "title", p.content, "url", "",
				"participationnum", p.joined.size(), "shownum", p.replies.size());
	}

	private Map<String, Object> specialCell(Special s) {
		return Json.obj("type", 2, "showtype", "page", "tid", s.id, "thumb", s.picture, "title", s.title, "url", s.url,
				"participationnum", s.readers.size(), "shownum", s.reads);
	}

	/**
	 * The hot list's first page with each series among its topics at its slot (the entry's place in
	 * the array), as {"seriesid", "cells"}, its cells in the form of the special and official cards.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> withSeries(Req r, Map<String, Object> data) {
		if (r.i("offset") != 0) {
			return data;
		}
		List<Object> topics = (List<Object>) data.get("topics");
		for (Series s : series) {
			List<Object> cells = new ArrayList<Object>();
			for (int id : s.cells) { // a cell deleted since is left out
				if (specials.containsKey(id)) {
					cells.add(specialCell(specials.get(id)));
				} else if (posts.containsKey(id) && !posts.get(id).deleted) {
					cells.add(officialCell(posts.get(id)));
				}
			}
			topics.add(Math.min(s.slot, topics.size()), Json.obj("seriesid", s.id, "cells", cells));
		}
		return data;
	}

	/**
	 * The latest list's cells (newest first) with each special page among them, by the time it was
	 * posted, as the item that ServerClient.parseCell reads: a showtype other than "client", which
	 * the lists open in ActivitySpecialDetail.
	 */
	private List<Object> withSpecials(List<Object> cells) {
		for (Special s : specials.values()) {
			int at = 0;
			while (at < cells.size() && (Integer) ((Map<?, ?>) cells.get(at)).get("tid") > s.id) {
				at++;
			}
			cells.add(at, specialCell(s));
		}
		return cells;
	}

	private Map<String, Object> detail(User me, Post p) {
		User u = users.get(p.uid);
		List<Object> praisers = new ArrayList<Object>();
		for (int uid : p.praisers) {
			praisers.add(Json.obj("uid", uid, "nickname", users.get(uid).nickname));
		}
		Map<String, Object> user = Json.obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "flower",
				u.flower ? "Y" : "N", "icon", u.avatar, "avatar", u.avatar, "sticker_url", stickerUrl(u));
		Map<String, Object> s = sticker(u);
		if (!s.isEmpty()) {
			user.put("sticker", Json.obj("package_id", s.get("package"), "sticker_id", Integer.valueOf(s.get("id").toString())));
		}
		return Json.obj("topic", flat(p), "user", user, "nearby", Json.obj("distance",
				(int) distance(p.lat, p.lng, me.lat, me.lng), "topicnum", postsOf(u.uid).size()), "praise",
				Json.obj("praise_users", praisers), "video", Json.obj("duration", p.duration));
	}

	/** A reply both as a flat cell (TopicApi) and as reply/user/quote objects (ReplyApi, SocialApi). */
	private Map<String, Object> replyItem(User me, Reply x) {
		User u = users.get(x.uid);
		Map<String, Object> item = Json.obj("type", 1, "rid", x.rid, "pid", x.pid, "uid", String.valueOf(x.uid), "content",
				x.content, "floor", x.floor, "praise", x.praisers.size(), "image", x.image, "addtime", x.addtime);
		item.put("reply", Json.obj("rid", x.rid, "floor", x.floor, "praise", x.praisers.size(), "praised",
				x.praisers.contains(me.uid), "addtime", x.addtime, "content", x.content, "location", x.location));
		item.put("user", Json.obj("uid", x.uid, "nickname", u.nickname, "avatar", u.avatar));
		Reply q = x.qid > 0 ? replies.get(x.qid) : null;
		if (q != null) {
			item.put("quote", Json.obj("deleted", q.deleted, "floor", q.floor, "content", q.content, "user",
					Json.obj("uid", q.uid, "nickname", users.get(q.uid).nickname)));
		}
		return item;
	}

	private Map<String, Object> feed(User me, Post p) {
		User u = users.get(p.uid);
		List<Object> praisers = new ArrayList<Object>();
		for (int uid : p.praisers) {
			praisers.add(Json.obj("uid", uid, "name", users.get(uid).nickname));
		}
		List<Object> rs = new ArrayList<Object>();
		for (Reply x : p.replies) {
			if (!x.deleted) {
				rs.add(replyItem(me, x));
			}
		}
		Map<String, Object> message = Json.obj("content", p.content, "location", p.location);
		if (!p.images.isEmpty()) {
			message.put("images", p.images);
		}
		return Json.obj("type", 1, "fid", p.id, "praise", p.praisers.size(), "praised", p.praisers.contains(me.uid),
				"replies", rs.size(), "addtime", p.addtime, "message", message, "user", Json.obj("uid", u.uid, "name",
						u.nickname, "avatar", u.avatar), "praiser", praisers, "reply", rs);
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	// ---- catalogue, stickers and files ----

	private String avatarUrl(String id) {
		for (Map<String, Object> a : avatars) {
			if (a.get("id").equals(id)) {
				return (String) a.get("image");
			}
		}
		return "";
	}

	private Map<String, Object> sticker(String id) {
		for (Map<String, Object> s : stickers) {
			if (s.get("id").equals(id)) {
				return s;
			}
		}
		return Json.obj();
	}

	/** The sticker (label) a user chose, from the key_sticker profile {packageid, stickerid}. */
	private Map<String, Object> sticker(User u) {
		Object chosen = u.profiles.get("key_sticker");
		return chosen == null ? Json.obj() : sticker(String.valueOf(Json.parse(chosen.toString()).get("stickerid")));
	}

	private String stickerUrl(User u) {
		Object url = sticker(u).get("image");
		return url == null ? "" : url.toString();
	}

	private List<User> stickerUsers(String stickerId) {
		List<User> list = new ArrayList<User>();
		for (User u : users.values()) {
			if (stickerId.equals(sticker(u).get("id"))) {
				list.add(u);
			}
		}
		return list;
	}

	private Map<String, Object> doll(String id) {
		for (Map<String, Object> d : dolls) {
			if (d.get("id").equals(id)) {
				return d;
			}
		}
		return Json.obj("image", "", "play_url", "", "description", "");
	}

	/** Keeps an uploaded file and gives its URL, served back under /files/. */
	private String store(String ext, byte[] content) {
		if (content == null) {
			throw new Fail(1602, "没有文件");
		}
		String name = (nextFile++) + "." + ext;
		files.put(name, content);
		return "http://" + System.getProperty("dalmelia.server", "127.0.0.1") + "/files/" + name;
	}

	/** A doll's animation as the app's loaders unpack it: a zip of PNG frames, its colour and a darker shade. */
	private static byte[] frames(int rgb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (int i = 0; i < 3; i++) {
				zip.putNextEntry(new ZipEntry(i + ".png"));
				zip.write(png(i % 2 == 0 ? rgb : new Color(rgb).darker().getRGB()));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static byte[] png(int rgb) {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 96, 96);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
