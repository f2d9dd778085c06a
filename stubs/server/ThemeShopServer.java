/*
 * Stand-in for the theme-shop server that the market talks to, which cannot be had: a small HTTP
 * and HTTPS server on the JDK's com.sun.net.httpserver. It listens on ports 80 and 443 of the
 * address that the app's hosts resolve to (stubs/hosts, passed as -Djdk.net.hosts.file), and
 * answers the market's json.php/api.php/index.php "do=" calls, its web pages, images, theme files
 * and the update package. Users, captchas (written to standard output, as no SMS can be sent),
 * logins, profiles, comments, favourites and messages are kept in memory, seeded from the data
 * files in stubs/server/data/. A call that carries a password or token over plain HTTP is named on
 * standard output too. Paths are relative to the project root.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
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

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ThemeShopServer implements HttpHandler {

	/** Folder of the server's files, relative to the project root */
	static final String DIR = "stubs/server/";
	/** Base of the links the server hands out; every host in stubs/hosts reaches this server */
	static final String BASE = "http://mobile.themeshop.example/";
	static final char[] KEY_PASSWORD = "themeshop".toCharArray();
	/** Items per list page */
	static final int PAGE_SIZE = 2;

	final List<Map<String, String>> users, themes, cates, topics, albums, stars, comments, favourites,
			messages, apps, banners;
	final Map<String, String> site = new HashMap<String, String>();
	/** mxauth token to user */
	final Map<String, Map<String, String>> sessions = new HashMap<String, Map<String, String>>();
	/** "purpose:mobile" to the captcha sent */
	final Map<String, String> captchas = new HashMap<String, String>();
	/** mobiles whose registration captcha was verified */
	final Set<String> verifiedMobiles = new HashSet<String>();
	/** uploaded avatars by user id */
	final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	final List<String> log = new ArrayList<String>();
	final Random random = new Random();
	int nextId = 1000;

	private static ThemeShopServer instance;

	public static void main(String[] args) throws IOException {
		new ThemeShopServer().start();
	}

	/** Starts the server once per JVM (tests call it; Robolectric may load this class more than once). */
	public static synchronized void ensureStarted() {
		if (instance != null || Boolean.getBoolean("themeshop.started"))
			return;
		try {
			instance = new ThemeShopServer();
			instance.start();
		} catch (BindException e) {
			System.out.println("[theme-shop] ports taken, using the server already running: " + e.getMessage());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("themeshop.started", "true");
	}

	ThemeShopServer() throws IOException {
		users = table("users");
		themes = table("themes");
		cates = table("cates");
		topics = table("topics");
		albums = table("albums");
		stars = table("stars");
		comments = table("comments");
		favourites = table("favourites");
		messages = table("messages");
		apps = table("apps");
		banners = table("banners");
		for (Map<String, String> row : table("site"))
			site.put(row.get("key"), row.get("value"));
		for (Map<String, String> t : themes) {
			String manifest = new String(Files.readAllBytes(new File(DIR + "themes/" + t.get("dir")
					+ "/AndroidManifest.xml").toPath()), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
			t.put("package", m.find() ? m.group(1) : "");
		}
	}

	void start() throws IOException {
		InetAddress address = InetAddress.getByName("mobile.themeshop.example");
		HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
		try {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(DIR + "keystore.p12");
			try {
				keys.load(in, KEY_PASSWORD);
			} finally {
				in.close();
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, KEY_PASSWORD);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		} catch (Exception e) {
			http.stop(0);
			throw new IOException("key store " + DIR + "keystore.p12: " + e, e);
		}
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", this);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "theme-shop");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
		System.out.println("[theme-shop] listening on " + address.getHostAddress() + " ports 80 and 443");
	}

	// ---------------------------------------------------------------- requests

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith("/img/")) {
				image(ex, path.substring(5));
			} else if (path.startsWith("/down/")) {
				download(ex, path.substring(6));
			} else {
				Map<String, String> p = params(ex);
				if (!(ex instanceof HttpsExchange) && (p.containsKey("password") || p.containsKey("mxauth") || p.containsKey("access_token")))
					System.out.println("[theme-shop] password or token over plain HTTP: do=" + p.get("do"));
				String body;
				synchronized (this) {
					body = answer(p.get("do") == null ? "" : p.get("do"), p, ex);
				}
				send(ex, body == null ? 404 : 200, body == null ? json(error(404, "没有这个接口"))
						: body, body != null && body.startsWith("<") ? "text/html" : "application/json");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, json(error(500, String.valueOf(e))), "application/json");
		} finally {
			ex.close();
		}
	}

	/** Query and form parameters; the first value of a name wins. */
	Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if ("POST".equals(ex.getRequestMethod())) {
			byte[] body = readAll(ex.getRequestBody());
			if (type != null && type.startsWith("multipart/form-data"))
				multipart(body, type, p);
			else
				parse(new String(body, StandardCharsets.ISO_8859_1), p);
		}
		return p;
	}

	static void parse(String raw, Map<String, String> p) throws IOException {
		if (raw == null)
			return;
		// the app sends some words unencoded: their UTF-8 bytes arrive as ISO-8859-1 characters
		raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty())
				continue;
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!p.containsKey(name))
				p.put(name, value);
		}
	}

	/** Text fields of a multipart form go into p; the first file's bytes are kept under "file". */
	void multipart(byte[] body, String type, Map<String, String> p) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (headEnd < 0 || !name.find() || name.start() > headEnd)
				continue;
			String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
			if (part.substring(0, headEnd).contains("filename=")) {
				if (!p.containsKey("file"))
					p.put("file", value);
			} else if (!p.containsKey(name.group(1))) {
				p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	/** The JSON (or, for the web pages, HTML) answer to one "do=" call; null for an unknown call. */
	String answer(String call, Map<String, String> p, HttpExchange ex) throws Exception {
		Map<String, String> user = sessions.get(p.get("mxauth"));
		switch (call) {
		case "Main":
			return json(ok(mainDocument()));
		case "Cate.List":
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> c : cates)
				list.add(cate(c));
			return json(ok(map("cates", list)));
		case "Theme.Cate":
			list = new ArrayList<Object>();
			for (Map<String, String> c : cates)
				list.add(map("id", c.get("id"), "name", c.get("title"), "url", BASE + "json.php?do=Theme.List&cate=" + c.get("id")));
			return json(map("code", 200, "categorys", map("count", list.size(), "cates", list)));
		case "Theme.List":
		case "Theme.Desktop":
			return json(ok(page(themeList(p), p, ex)));
		case "Theme.Search":
			return search(p, ex);
		case "Theme.Show":
			return themeShow(p);
		case "Topic.List":
			return json(ok(page(each(topics, this::topic), p, ex)));
		case "Album.List":
		case "Album.Digest.List":
			list = new ArrayList<Object>();
			for (Map<String, String> a : albums)
				if (call.equals("Album.List") || a.get("digest").equals("1"))
					list.add(album(a));
			return json(ok(page(list, p, ex)));
		case "Star.List":
			return json(ok(page(each(stars, this::star), p, ex)));
		case "Tool.Soft.Out":
			return json(ok(page(each(apps, a -> map("name", a.get("name"), "logoUrl", BASE + "img/data/img/"
					+ a.get("logo"), "package", a.get("package"), "url", BASE + a.get("url"))), p, ex)));
		case "Notice":
			Map<String, String> last = Collections.max(topics, Comparator.comparing(t -> Long.parseLong(t.get("ctime"))));
			return json(ok(map("aid", num(last.get("id")), "title", last.get("title"), "detaildepicts", last.get("desc"),
					"type", "topic", "jsonurl", BASE + "json.php?do=Theme.List&topic=" + last.get("id"))));
		case "Upgrade.Luncher":
			File apk = new File("target/resources.ap_");
			return json(ok(map("versionCode", num(site.get("versionCode")), "versionName", site.get("versionName"),
					"desc", site.get("upgradeDesc"), "url", BASE + "down/update.apk", "size", apk.length(), "md5", md5(apk))));
		case "Log":
			log.add(ex.getRequestURI().getRawQuery());
			return json(ok(map("count", log.size())));
		case "Cmt.List":
		case "Theme.Cmt":
			return json(commentsOfTheme(p, ex));
		case "Diy.Desc":
		case "Theme":
		case "User.Setting.Local":
			return webPage(call);
		default:
			Map<String, Object> answer = userCall(call, p, user, ex);
			return answer == null ? null : json(answer);
		}
	}

	// ---------------------------------------------------------------- market documents

	Map<String, Object> mainDocument() {
		Map<String, Object> channels = map("cate", map("name", "分类", "url", BASE + "json.php?do=Cate.List"),
				"topic", map("name", "专题", "url", BASE + "json.php?do=Topic.List"),
				"album", map("name", "专辑", "url", BASE + "json.php?do=Album.List"),
				"star", map("name", "达人", "url", BASE + "json.php?do=Star.List"));
		List<Object> digest = new ArrayList<Object>(), hot = new ArrayList<Object>(), recmd = new ArrayList<Object>();
		for (Map<String, String> c : cates) {
			String list = BASE + "json.php?do=Theme.List&cate=" + c.get("id");
			digest.add(map("name", c.get("title"), "tag", c.get("id"), "dataurl", list + "&digest=1"));
			hot.add(map("name", c.get("title"), "tag", c.get("id"), "dataurl", list + "&sort=downnum"));
			Map<String, Object> cate = cate(c);
			recmd.add(map("name", c.get("title"), "tag", c.get("id"), "thumb", cate.get("preview"), "preview",
					cate.get("preview"), "desc", c.get("desc"), "newest_count", cate.get("count"), "downurl",
					cate.get("downurl"), "allurl", cate.get("allurl"), "cmturl", cate.get("cmturl"), "mtime",
					String.valueOf(cate.get("mtime"))));
		}
		Set<String> tagNames = new java.util.LinkedHashSet<String>();
		for (Map<String, String> t : themes)
			tagNames.addAll(Arrays.asList(t.get("tags").split(",")));
		List<Object> tags = new ArrayList<Object>();
		for (String tag : tagNames)
			tags.add(map("tagname", tag));
		List<Object> bannerList = new ArrayList<Object>();
		for (Map<String, String> b : banners) {
			Map<String, Object> banner = map("img", BASE + "img/data/img/" + b.get("img"), "type", b.get("type"),
					"tag", b.get("tag"), "title", b.get("title"), "dataurl", BASE + b.get("dataurl"));
			if (b.get("type").equals("theme"))
				banner.put("theme", theme(find(themes, "id", b.get("tag"))));
			bannerList.add(banner);
		}
		String list = BASE + "json.php?do=Theme.List";
		return map("channels", channels, "digest", digest, "tags", tags, "recmd", recmd, "hot", hot,
				"banners", bannerList, "newest", map("name", "最新", "dataurl", list + "&sort=ctime"),
				"dig", map("name", "精品", "dataurl", list + "&digest=1"),
				"hotest", map("name", "热门", "dataurl", list + "&sort=downnum"),
				"update", "http://api.c.themeshop.example/android/api.php?do=Upgrade.Luncher",
				"event1", map("item", site.get("eventItem"), "itemname", site.get("eventName"),
						"dataurl", BASE + "misc/?do=Diy.Desc"));
	}

	Map<String, Object> cate(Map<String, String> c) {
		List<Map<String, String>> in = filter(themes, "cate", c.get("id"));
		long mtime = 0;
		for (Map<String, String> t : in)
			mtime = Math.max(mtime, java.sql.Date.valueOf(t.get("ctime")).getTime() / 1000);
		String list = BASE + "json.php?do=Theme.List&cate=" + c.get("id");
		return map("title", c.get("title"), "preview", in.isEmpty() ? BASE + "img/data/img/banner.png"
				: preview(in.get(0), 1), "desc", c.get("desc"), "downurl", list + "&sort=downnum", "allurl",
				list + "&sort=ctime", "cmturl", list + "&digest=1", "mtime", mtime, "count", in.size());
	}

	/** A theme in the shape of the code's own readers (T_JsonUtils' banner theme); a contest theme (edit 1309) carries the contest as its event. */
	Map<String, Object> theme(Map<String, String> t) {
		Map<String, Object> theme = map("id", t.get("id"), "title", t.get("title"), "tags", t.get("tags"), "desc", t.get("desc"),
				"size", (int) new File("target/themes/" + t.get("dir") + ".mx").length(), "downnum", num(t.get("downnum")),
				"ctime", t.get("ctime"), "grade", num(t.get("grade")), "author", t.get("author"), "show", t.get("desc"),
				"package", t.get("package"), "preview1", preview(t, 1), "preview2", preview(t, 2),
				"file", BASE + "down/" + t.get("dir") + ".mx", "edit", num(t.get("edit")));
		if (num(t.get("edit")) == 1309)
			theme.put("event", map("title", site.get("eventName"), "preview", BASE + "img/data/img/banner.png",
					"dataurl", BASE + "misc/?do=Diy.Desc"));
		return theme;
	}

	static String preview(Map<String, String> t, int n) {
		return BASE + "img/themes/" + t.get("dir") + "/res/drawable/preview" + n + ".png";
	}

	/** Themes of one list: cate, topic, album, author, digest (also channel=digest or is_digest=1); sort by ctime (default), downnum or grade. */
	List<Object> themeList(Map<String, String> p) {
		Collection<String> ids = null;
		for (String group : new String[] { "topic", "album" })
			if (p.containsKey(group)) {
				Map<String, String> g = find(group.equals("topic") ? topics : albums, "id", p.get(group));
				ids = Arrays.asList(g == null ? new String[0] : g.get("themes").split(","));
			}
		boolean digest = "1".equals(p.get("digest")) || "1".equals(p.get("is_digest")) || "digest".equals(p.get("channel"));
		String sort = "hot".equals(p.get("channel")) ? "downnum" : p.containsKey("sort") ? p.get("sort") : "ctime";
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : themes)
			if ((ids == null || ids.contains(t.get("id"))) && (!p.containsKey("cate") || t.get("cate").equals(p.get("cate")))
					&& (!p.containsKey("author") || t.get("author").equals(p.get("author")))
					&& (!digest || num(t.get("edit")) > 0))
				rows.add(t);
		sortThemes(rows, sort);
		return each(rows, this::theme);
	}

	static void sortThemes(List<Map<String, String>> rows, String sort) {
		final String key = sort.equals("downnum") || sort.equals("grade") ? sort : "ctime";
		Collections.sort(rows, (a, b) -> key.equals("ctime") ? b.get(key).compareTo(a.get(key))
				: num(b.get(key)) - num(a.get(key)));
	}

	/** Matches the word against names and tags; with no match, the most downloaded themes as suggestions (result false). */
	String search(Map<String, String> p, HttpExchange ex) {
		String q = p.containsKey("q") ? p.get("q").trim().toLowerCase() : "";
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : themes)
			if (!q.isEmpty() && (t.get("title").toLowerCase().contains(q) || Arrays.asList(t.get("tags").toLowerCase().split(",")).contains(q)))
				found.add(t);
		boolean result = !found.isEmpty();
		if (!result) {
			found.addAll(themes);
			sortThemes(found, "downnum");
		}
		Map<String, Object> page = page(each(found, this::theme), p, ex);
		if (!result) // the suggestions come as one list: the app shows them only when there are three
			page.putAll(map("list", each(found, this::theme), "nextPageUrl", ""));
		page.put("result", result);
		page.put("total", result ? found.size() : 0);
		return json(ok(page));
	}

	/** One theme with the themes that share its category or a tag ("guess you like"). */
	String themeShow(Map<String, String> p) {
		Map<String, String> t = find(themes, "id", p.get("id"));
		if (t == null)
			return json(error(404, "主题不存在"));
		List<Object> guess = new ArrayList<Object>();
		for (Map<String, String> other : themes) {
			if (other == t)
				continue;
			String why = other.get("cate").equals(t.get("cate")) ? find(cates, "id", t.get("cate")).get("title") : null;
			for (String tag : other.get("tags").split(","))
				if (why == null && Arrays.asList(t.get("tags").split(",")).contains(tag))
					why = tag;
			if (why != null) {
				Map<String, Object> g = theme(other);
				g.put("guess", why);
				guess.add(g);
			}
		}
		return json(ok(map("theme", theme(t), "guess", guess)));
	}

	Map<String, Object> topic(Map<String, String> t) {
		return map("specialId", num(t.get("id")), "specialTitle", t.get("title"), "specialTitleInfo", t.get("desc"),
				"specailCount", t.get("themes").split(",").length, "specailAddTime", Long.parseLong(t.get("ctime")),
				"specialImageUrl", preview(find(themes, "id", t.get("themes").split(",")[0]), 1),
				"specailFirstPageUrl", BASE + "json.php?do=Theme.List&topic=" + t.get("id"));
	}

	Map<String, Object> album(Map<String, String> a) {
		return map("AlbumId", num(a.get("id")), "AlbumTitle", a.get("title"), "AlbumTitleInfo", a.get("desc"),
				"Author", a.get("author"), "AuthorImageUrl", avatarUrl(find(users, "username", a.get("author"))),
				"AlbumCoverUrl", preview(find(themes, "id", a.get("themes").split(",")[0]), 1),
				"AlbumCreateTime", Long.parseLong(a.get("ctime")), "AlbumCollectCount", num(a.get("collectcount")),
				"AlbumJoinCount", num(a.get("joincount")), "AlbumThemeCount", a.get("themes").split(",").length,
				"AlbumFirstPageUrl", BASE + "json.php?do=Theme.List&album=" + a.get("id"));
	}

	Map<String, Object> star(Map<String, String> s) {
		List<Map<String, String>> own = filter(themes, "author", s.get("name"));
		int downs = 0, grades = 0;
		for (Map<String, String> t : own) {
			downs += num(t.get("downnum"));
			grades += num(t.get("grade"));
		}
		return map("makerStarId", num(s.get("id")), "title", s.get("name"), "introduce", s.get("desc"),
				"level", num(s.get("level")), "imageUrl", avatarUrl(find(users, "username", s.get("name"))),
				"coverImageUrl", own.isEmpty() ? BASE + "img/data/img/banner.png" : preview(own.get(0), 1),
				"themeCount", own.size(), "poperCount", grades, "themeDownCount", downs,
				"firstPageUrl", BASE + "json.php?do=Theme.List&author=" + s.get("name"));
	}

	/** The web pages (Diy.Desc, the theme page, the settings page) as plain HTML from the data. */
	String webPage(String call) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
		b.append(call.equals("Diy.Desc") ? site.get("eventName") : "主题商店").append("</title></head><body>");
		if (call.equals("Diy.Desc"))
			b.append("<h1>").append(site.get("eventName")).append("</h1><p>").append(site.get("diyText")).append("</p>");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(themes);
		sortThemes(rows, "downnum");
		b.append("<ul>");
		for (Map<String, String> t : rows)
			b.append("<li><img src=\"").append(preview(t, 1)).append("\"><a href=\"").append(BASE).append("down/")
					.append(t.get("dir")).append(".mx\">").append(t.get("title")).append("</a> ")
					.append(t.get("downnum")).append("</li>");
		return b.append("</ul></body></html>").toString();
	}

	// ---------------------------------------------------------------- users and their things

	Map<String, Object> userCall(String call, Map<String, String> p, Map<String, String> user, HttpExchange ex)
			throws IOException {
		String mobile = p.get("mobile");
		switch (call) {
		case "User.Login":
			for (Map<String, String> u : users)
				if ((u.get("username").equals(p.get("username")) || u.get("mobile").equals(p.get("username")))
						&& u.get("password").equals(p.get("password")))
					return ok(login(u));
			return error(403, "用户名或密码错误");
		case "User.Qq.Bind":
			if (empty(p.get("openid")) || empty(p.get("access_token")))
				return error(400, "QQ登录信息不全");
			Map<String, String> bound = find(users, "qq", p.get("openid"));
			if (bound == null) {
				bound = newUser("qq_" + p.get("openid"), "", "");
				bound.put("qq", p.get("openid"));
			}
			return ok(login(bound));
		case "User.Register.Captcha":
			if (empty(mobile) || mobile.length() < 11)
				return error(400, "手机号不正确");
			if (find(users, "mobile", mobile) != null)
				return error(409, "手机号已注册");
			return sendCaptcha("register", mobile);
		case "User.Register.Verify":
			if (!checkCaptcha("register", mobile, p.get("code")))
				return error(403, "验证码错误");
			verifiedMobiles.add(mobile);
			return ok(map("mobile", mobile));
		case "User.Register.Finish":
			if (!verifiedMobiles.contains(mobile))
				return error(403, "手机号未验证");
			if (empty(p.get("username")) || find(users, "username", p.get("username")) != null)
				return error(409, "用户名已被使用");
			if (p.get("password") == null || p.get("password").length() < 6)
				return error(400, "密码至少六位");
			verifiedMobiles.remove(mobile);
			return ok(login(newUser(p.get("username"), p.get("password"), mobile)));
		case "User.Password.Captcha":
			if (find(users, "mobile", mobile) == null)
				return error(404, "手机号未注册");
			return sendCaptcha("password", mobile);
		case "User.Password.Reset":
			if (!checkCaptcha("password", mobile, p.get("code")))
				return error(403, "验证码错误");
			if (p.get("password") == null || p.get("password").length() < 6)
				return error(400, "密码至少六位");
			find(users, "mobile", mobile).put("password", p.get("password"));
			return ok(map("mobile", mobile));
		default:
		}
		if (!call.matches("(User|Message|Cmt|Mo)\\..*|Client\\.Stat\\.Fav"))
			return null;
		if (user == null)
			return error(401, "请先登录");
		switch (call) {
		case "User.Profile":
			return ok(userJson(user, p.get("mxauth")));
		case "User.Set.Profile":
			for (String key : new String[] { "username", "slogan", "birth_year" })
				if (!empty(p.get(key)))
					user.put(key, p.get(key));
			Map<String, Object> set = ok(userJson(user, p.get("mxauth")));
			set.put("result", "true");
			return set;
		case "User.Set.Avatar":
			String file = p.containsKey("file") ? p.get("file") : p.get("avatar");
			if (empty(file))
				return error(400, "没有图片");
			avatars.put(user.get("id"), file.getBytes(StandardCharsets.ISO_8859_1));
			return ok(userJson(user, p.get("mxauth")));
		case "User.Password.Verify":
			return user.get("password").equals(p.get("password")) ? ok(map("id", num(user.get("id"))))
					: error(403, "密码错误");
		case "User.Password.Modify":
			if (!user.get("password").equals(p.get("password_now")))
				return error(403, "原密码错误");
			if (p.get("password") == null || p.get("password").length() < 6)
				return error(400, "密码至少六位");
			user.put("password", p.get("password"));
			return ok(map("id", num(user.get("id"))));
		case "User.Mobile.Captcha":
			if (empty(mobile) || mobile.length() < 11)
				return error(400, "手机号不正确");
			Map<String, String> other = find(users, "mobile", mobile);
			if (other != null && other != user)
				return error(409, "手机号已被绑定");
			return sendCaptcha("mobile", mobile);
		case "User.Mobile.Verify":
		case "User.Mobile.Modify":
			if (!checkCaptcha("mobile", mobile, p.get("code")))
				return error(403, "验证码错误");
			user.put("mobile", mobile);
			return ok(userJson(user, p.get("mxauth")));
		case "Message.List":
			List<Map<String, String>> mine = filter(messages, "user", user.get("id"));
			Collections.reverse(mine);
			Map<String, Object> page = page(each(mine, m -> map("id", num(m.get("id")), "type", num(m.get("type")),
					"timestamp", m.get("time"), "isNew", m.get("isnew").equals("1"), "content", m.get("content"))), p, ex);
			page.put("next", page.get("nextPageUrl"));
			for (Map<String, String> m : mine)
				m.put("isnew", "0");
			return ok(page);
		case "Message.Del":
			return ok(map("deleted", delete(messages, p.get("id"), user)));
		case "Cmt.My":
			List<Map<String, String>> cmts = new ArrayList<Map<String, String>>();
			for (Map<String, String> c : comments)
				if ("inbox".equals(p.get("set")) ? c.get("to").equals(user.get("id")) : c.get("user").equals(user.get("id")))
					cmts.add(c);
			Collections.reverse(cmts);
			return ok(page(each(cmts, this::comment), p, ex));
		case "Cmt.Add":
			Map<String, String> theme = find(themes, "id", p.get("id"));
			if (theme == null || empty(p.get("content")))
				return error(400, "评论内容为空");
			Map<String, String> to = find(users, "id", p.get("to"));
			Map<String, String> c = row("id", String.valueOf(nextId++), "theme", theme.get("id"), "user", user.get("id"),
					"to", to == null ? "0" : to.get("id"), "content", p.get("content"),
					"mood", empty(p.get("mood")) ? "0" : p.get("mood"), "time", String.valueOf(System.currentTimeMillis()));
			comments.add(c);
			if (to != null)
				messages.add(row("id", String.valueOf(nextId++), "user", to.get("id"), "type", "2", "time",
						new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()), "isnew", "1",
						"content", user.get("username") + " 回复了你的评论：" + p.get("content")));
			return ok(comment(c));
		case "Cmt.Del":
			return ok(map("deleted", delete(comments, p.get("id"), user)));
		case "Mo.List":
			List<Map<String, String>> favs = new ArrayList<Map<String, String>>();
			for (Map<String, String> f : filter(favourites, "user", user.get("id")))
				favs.add(find(themes, "id", f.get("theme")));
			return ok(page(each(favs, this::theme), p, ex));
		case "Mo.Del":
			int deleted = 0;
			List<String> ids = Arrays.asList(String.valueOf(p.get("id")).split(","));
			for (Iterator<Map<String, String>> it = favourites.iterator(); it.hasNext();) {
				Map<String, String> f = it.next();
				if (f.get("user").equals(user.get("id")) && ids.contains(f.get("theme"))) {
					it.remove();
					deleted++;
				}
			}
			return ok(map("deleted", deleted));
		case "Client.Stat.Fav":
			if (find(themes, "id", p.get("id")) == null)
				return error(404, "主题不存在");
			for (Map<String, String> f : filter(favourites, "user", user.get("id")))
				if (f.get("theme").equals(p.get("id")))
					return ok(map("id", p.get("id")));
			favourites.add(row("user", user.get("id"), "theme", p.get("id")));
			return ok(map("id", p.get("id")));
		default:
		}
		return null;
	}

	/** Cmt.List and Theme.Cmt: the comments on theme id, newest first. */
	Map<String, Object> commentsOfTheme(Map<String, String> p, HttpExchange ex) {
		if (find(themes, "id", p.get("id")) == null)
			return error(404, "主题不存在");
		List<Map<String, String>> list = filter(comments, "theme", p.get("id"));
		Collections.reverse(list);
		return ok(page(each(list, this::comment), p, ex));
	}

	Map<String, Object> comment(Map<String, String> c) {
		Map<String, String> author = find(users, "id", c.get("user"));
		Map<String, String> theme = find(themes, "id", c.get("theme"));
		return map("comment_id", c.get("id"), "content", c.get("content"), "time", Long.parseLong(c.get("time")),
				"authorimage_url", avatarUrl(author), "birth_year", num(author.get("birth_year")),
				"authormood", num(c.get("mood")), "themeid", c.get("theme"), "authorname", author.get("username"),
				"themeimage_url", preview(theme, 1), "theme", theme(theme));
	}

	/** Deletes the user's rows among the comma-separated ids. */
	static int delete(List<Map<String, String>> rows, String idList, Map<String, String> user) {
		List<String> ids = Arrays.asList(String.valueOf(idList).split(","));
		int deleted = 0;
		for (Iterator<Map<String, String>> it = rows.iterator(); it.hasNext();) {
			Map<String, String> r = it.next();
			if (ids.contains(r.get("id")) && r.get("user").equals(user.get("id"))) {
				it.remove();
				deleted++;
			}
		}
		return deleted;
	}

	Map<String, String> newUser(String name, String password, String mobile) {
		Map<String, String> u = row("id", String.valueOf(nextId++), "username", name, "password", password,
				"mobile", mobile, "slogan", "", "level", "1", "birth_year", "0");
		users.add(u);
		return u;
	}

	Map<String, Object> login(Map<String, String> u) {
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(token, u);
		return userJson(u, token);
	}

	Map<String, Object> userJson(Map<String, String> u, String token) {
		int unread = 0;
		for (Map<String, String> m : filter(messages, "user", u.get("id")))
			unread += m.get("isnew").equals("1") ? 1 : 0;
		return map("id", num(u.get("id")), "username", u.get("username"), "avatar", avatarUrl(u), "slogan",
				u.get("slogan"), "mxauth", token, "level", num(u.get("level")), "mobile", u.get("mobile"),
				"mobile_verify", empty(u.get("mobile")) ? 0 : 1, "newtotal", unread);
	}

	static String avatarUrl(Map<String, String> u) {
		return BASE + "img/avatar/" + (u == null ? "0" : u.get("id")) + ".png";
	}

	Map<String, Object> sendCaptcha(String purpose, String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		captchas.put(purpose + ":" + mobile, code);
		System.out.println("[theme-shop] captcha for " + mobile + " (" + purpose + "): " + code);
		return ok(map("mobile", mobile));
	}

	boolean checkCaptcha(String purpose, String mobile, String code) {
		String sent = captchas.get(purpose + ":" + mobile);
		if (sent == null || !sent.equals(code))
			return false;
		captchas.remove(purpose + ":" + mobile);
		return true;
	}

	// ---------------------------------------------------------------- paging, files

	/** One page of the list (parameter page, from 1) with the link to the next; "" on the last page. */
	static Map<String, Object> page(List<Object> all, Map<String, String> p, HttpExchange ex) {
		int n = Math.max(1, p.containsKey("page") ? num(p.get("page")) : 1);
		int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		String query = (ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery()).replaceAll("(^|&)page=[^&]*", "");
		String url = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host")
				+ ex.getRequestURI().getRawPath() + "?" + query + "&page=";
		return map("list", new ArrayList<Object>(all.subList(Math.min(all.size(), (n - 1) * PAGE_SIZE),
				Math.min(all.size(), n * PAGE_SIZE))), "nextPageUrl", n < pages ? url + (n + 1) : "",
				"prePageUrl", n > 1 ? url + (n - 1) : "", "total", all.size(), "pagecount", pages,
				"curr_pageid", n, "result", true);
	}

	/** Images: a PNG under stubs/server (whatever size suffix follows it is ignored), or an uploaded avatar. */
	void image(HttpExchange ex, String path) throws IOException {
		Matcher avatar = Pattern.compile("avatar/(\\d+)\\.png.*").matcher(path);
		if (avatar.matches()) {
			byte[] uploaded;
			synchronized (this) {
				uploaded = avatars.get(avatar.group(1));
			}
			sendFile(ex, uploaded != null ? null : new File(DIR + "data/img/avatar.png"), uploaded, "image/png");
			return;
		}
		int end = path.indexOf(".png");
		File file = end < 0 || path.contains("..") ? null : new File(DIR + path.substring(0, end + 4));
		sendFile(ex, file, null, "image/png");
	}

	/** Theme files and the update package, with Content-Length and Range; a whole download counts. */
	void download(HttpExchange ex, String name) throws IOException {
		File file = name.equals("update.apk") ? new File("target/resources.ap_")
				: name.matches("[a-z]+\\.mx") ? new File("target/themes/" + name) : null;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (file != null && file.isFile() && (range == null || range.startsWith("bytes=0-")))
			synchronized (this) {
				Map<String, String> t = find(themes, "dir", name.replace(".mx", ""));
				if (t != null)
					t.put("downnum", String.valueOf(num(t.get("downnum")) + 1));
			}
		sendFile(ex, file, null, name.endsWith(".mx") ? "application/vnd.android.package-archive" : "application/octet-stream");
	}

	static void sendFile(HttpExchange ex, File file, byte[] bytes, String type) throws IOException {
		if (bytes == null && (file == null || !file.isFile())) {
			send(ex, 404, json(error(404, "文件不存在")), "application/json");
			return;
		}
		if (bytes == null)
			bytes = Files.readAllBytes(file.toPath());
		long from = 0, to = bytes.length - 1;
		Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
		boolean partial = range.matches();
		if (partial) {
			from = Long.parseLong(range.group(1));
			if (!range.group(2).isEmpty())
				to = Math.min(to, Long.parseLong(range.group(2)));
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
		OutputStream out = ex.getResponseBody();
		out.write(bytes, (int) from, (int) (to - from + 1));
		out.close();
	}

	static void send(HttpExchange ex, int status, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static String md5(File file) throws Exception {
		if (!file.isFile())
			return "";
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath())))
			b.append(String.format("%02x", x));
		return b.toString();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- data and JSON

	/** A data file: tab-separated, the first line names the columns. */
	static List<Map<String, String>> table(String name) throws IOException {
		List<String> lines = Files.readAllLines(new File(DIR + "data/" + name + ".tsv").toPath(), StandardCharsets.UTF_8);
		String[] head = lines.get(0).split("\t");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.isEmpty())
				continue;
			String[] values = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < head.length; i++)
				row.put(head[i], i < values.length ? values[i] : "");
			rows.add(row);
		}
		return rows;
	}

	static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
		for (Map<String, String> r : rows)
			if (r.get(key) != null && r.get(key).equals(value))
				return r;
		return null;
	}

	static List<Map<String, String>> filter(List<Map<String, String>> rows, String key, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : rows)
			if (r.get(key).equals(value))
				out.add(r);
		return out;
	}

	static List<Object> each(List<Map<String, String>> rows, java.util.function.Function<Map<String, String>, Object> f) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> r : rows)
			out.add(f.apply(r));
		return out;
	}

	static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(Object data) {
		return map("code", 200, "data", data);
	}

	static Map<String, Object> error(int code, String message) {
		return map("code", code, "message", message);
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	static void write(StringBuilder b, Object o) {
		if (o instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (b.charAt(b.length() - 1) != '{')
					b.append(',');
				write(b, e.getKey());
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			for (Object item : (Collection<?>) o) {
				if (b.charAt(b.length() - 1) != '[')
					b.append(',');
				write(b, item);
			}
			b.append(']');
		} else if (o instanceof Number || o instanceof Boolean || o == null) {
			b.append(o);
		} else {
			b.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\')
					b.append('\\').append(c);
				else if (c < 0x20)
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			}
			b.append('"');
		}
	}
}
