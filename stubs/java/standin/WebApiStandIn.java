package standin;

// Stand-in for the app's web API (the maker's server), for running and testing the app on this machine.
// JDK only; store seeded from stubs/webapi/seed.txt, images served from stubs/webapi/img/ (paths relative to the working dir).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebApiStandIn {
	static final Path SEED = Paths.get("stubs/webapi/seed.txt");
	static final Path IMG = Paths.get("stubs/webapi/img");
	static final int PAGE = 10;
	static final long POLL_MILLIS = 8000;

	private final HttpServer server;
	private final ExecutorService pool;
	// store; every access holds the lock of this instance
	private final Map<String, String> vals = new HashMap<>();
	private final Map<String, List<String[]>> lists = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final List<String[]> pushes = new ArrayList<>();
	private final Map<String, Integer> delivered = new HashMap<>();
	private int nextId = 1000;

	private WebApiStandIn(int port) throws IOException {
		for (String line : Files.readAllLines(SEED, StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			for (int i = 0; i < f.length; i++)
				f[i] = f[i].replace("\\n", "\n");
			switch (f[0]) {
			case "bgcolor": case "morebanner": case "qr":
				vals.put(f[0], f[1]);
				break;
			case "version":
				setVersion(f[1], f[2], f[3]);
				break;
			case "page":
				list("page").add(new String[] { f[1], f[2], f[3] });
				break;
			case "member": // id, username, password, tel, uname, user_type, token
				list("member").add(new String[] { f[1], f[2], f[3], f[4], f[5], f[6], UUID.randomUUID().toString() });
				break;
			case "product": // id, title, price, image, content
				list("product").add(new String[] { f[1], f[2], f[3], f[4], "" });
				break;
			default: // banner, banner2, news, shop, cert: the fields as given
				list(f[0]).add(java.util.Arrays.copyOfRange(f, 1, f.length));
			}
		}
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		});
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.setExecutor(pool);
		server.createContext("/", this::handle);
	}

	/** Starts the stand-in on the port (all local addresses) and returns without blocking; its threads are daemons. */
	public static WebApiStandIn start(int port) throws IOException {
		WebApiStandIn s = new WebApiStandIn(port);
		// the dispatcher thread inherits daemon status from the thread that starts the server
		Thread t = new Thread(s.server::start);
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return s;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("WebApiStandIn listening on port " + port);
		new CountDownLatch(1).await();
	}

	private List<String[]> list(String kind) {
		return lists.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	private void setVersion(String code, String name, String info) {
		if (code != null) vals.put("versionCode", code);
		if (name != null) vals.put("versionName", name);
		if (info != null) vals.put("upinfo", info);
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String p = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null || host.isEmpty() ? "localhost:" + server.getAddress().getPort() : host);
			int api = p.indexOf("/androidapi/");
			if (p.startsWith("/img/")) {
				Path f = IMG.resolve(p.substring(5));
				if (p.contains("..") || p.indexOf('/', 5) >= 0 || !Files.isRegularFile(f))
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "image/png", Files.readAllBytes(f));
			} else if (p.equals("/files/app.apk")) {
				send(ex, 200, "application/vnd.android.package-archive", synced(() -> ("PK stand-in apk, version "
						+ vals.get("versionName")).getBytes(StandardCharsets.UTF_8)));
			} else if (p.contains("/uploads/")) {
				byte[] b = synced(() -> uploads.get(p.substring(p.lastIndexOf("/uploads/") + 9)));
				if (b == null)
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "image/png", b);
			} else if (p.endsWith("/application/androidpush/delivery.php")) {
				String m = poll(q.getOrDefault("id", ""));
				send(ex, 200, "application/json; charset=utf-8", m == null ? new byte[0] : m.getBytes(StandardCharsets.UTF_8));
			} else if (p.equals("/push")) {
				synchronized (this) {
					pushes.add(new String[] { q.getOrDefault("title", ""), q.getOrDefault("content", "") });
					notifyAll();
				}
				json(ex, obj("return", "1"));
			} else if (p.equals("/release")) {
				synchronized (this) {
					setVersion(q.get("versionCode"), q.get("versionName"), q.get("upinfo"));
				}
				json(ex, obj("return", "1"));
			} else if (api >= 0) {
				byte[] body = ex.getRequestBody().readAllBytes();
				String r;
				synchronized (this) {
					r = api(p.substring(api + 12), q, body, base);
				}
				if (r == null)
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					json(ex, r);
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (InterruptedException e) {
			// stopping
		} finally {
			ex.close();
		}
	}

	interface Get<T> {
		T get();
	}

	private synchronized <T> T synced(Get<T> g) {
		return g.get();
	}

	/** Waits up to POLL_MILLIS for a push message this id has not had yet; null when none came. */
	private synchronized String poll(String id) throws InterruptedException {
		long end = System.currentTimeMillis() + POLL_MILLIS;
		int had = delivered.getOrDefault(id, 0);
		while (had >= pushes.size()) {
			long left = end - System.currentTimeMillis();
			if (left <= 0)
				return null;
			wait(left);
			had = delivered.getOrDefault(id, 0);
		}
		delivered.put(id, had + 1);
		String[] m = pushes.get(had);
		return obj("singer", raw(obj("title", m[0], "content", m[1])));
	}

	// ---- the API, called with the store locked ----

	private String api(String name, Map<String, String> q, byte[] body, String base) {
		String img = base + "/img/";
		switch (name) {
		case "app_upload.php":
			if (toInt(vals.get("versionCode"), 0) > toInt(q.get("version"), 0))
				return obj("returns", "1", "versionName", vals.get("versionName"), "versionCode", vals.get("versionCode"),
						"upinfo", vals.get("upinfo"), "android_app_url", base + "/files/app.apk");
			return obj("returns", "0");
		case "auth.php":
			return member(0, q.get("tid")) != null ? obj("return", "1") : fail("该会员不存在，请重新登录！");
		case "indexmore_banner.php":
			return obj("thumbnail", img + vals.get("morebanner"));
		case "code.php":
			return obj("thumbnail", img + vals.get("qr"));
		case "index_xin.php": {
			List<String> news = new ArrayList<>();
			for (String[] n : list("news"))
				news.add(obj("id", n[0], "title", n[1]));
			return obj("bgcolor", vals.get("bgcolor"), "banner", raw(items(list("banner"), img)),
					"banner2", raw(items(list("banner2"), img)), "news", raw(arr(news)));
		}
		case "indexproduct.php": {
			String kw = q.getOrDefault("keyword", "");
			List<String[]> all = new ArrayList<>(list("product"));
			all.sort(Comparator.comparingInt((String[] a) -> toInt(a[0], 0)).reversed());
			List<String[]> hit = new ArrayList<>();
			for (String[] a : all)
				if (a[1].contains(kw))
					hit.add(a);
			List<String> page = new ArrayList<>();
			for (String[] a : page(hit, q))
				page.add(obj("id", a[0], "title", a[1], "price", a[2], "thumbnail", img + a[3]));
			return obj("Total", "" + hit.size(), "cotal", "" + page.size(), "cos", "" + pages(hit.size()),
					"Totalnumber", "" + all.size(), "list", raw(arr(page)));
		}
		case "indexmember.php": {
			List<String[]> shops = list("shop");
			List<String[]> page = page(shops, q);
			return obj("Total", "" + shops.size(), "cotal", "" + page.size(), "Totalnumber", "" + shops.size(),
					"Tpage", "" + pages(shops.size()), "pagenumber", "" + Math.max(1, toInt(q.get("page"), 1)),
					"list", raw(items(page, img)));
		}
		case "indexlogin.php": {
			String[] m = member(1, q.get("username"));
			return m != null && m[2].equals(q.get("password")) ? login(m) : fail("用户名或密码错误！");
		}
		case "indexregister.php": {
			String u = q.getOrDefault("username", ""), pw = q.getOrDefault("password", "");
			if (u.isEmpty() || pw.isEmpty())
				return fail("用户名和密码不能为空！");
			if (member(1, u) != null)
				return fail("该用户名已被注册！");
			int id = 0;
			for (String[] m : list("member"))
				id = Math.max(id, toInt(m[0], 0));
			String[] m = { "" + (id + 1), u, pw, q.getOrDefault("tel", ""), u, "1", UUID.randomUUID().toString() };
			list("member").add(m);
			return login(m);
		}
		case "upload_cniyv.php": {
			if (member(0, q.get("tid")) == null)
				return fail("该会员不存在，请重新登录！");
			if (body.length == 0)
				return fail("上传失败，图片为空！");
			String file = (nextId++) + ".png";
			uploads.put(file, body);
			return obj("return", "1", "thumbnail", "/uploads/" + file);
		}
		case "indexproductadd.php":
		case "indexbuy_add.php": {
			String title = q.getOrDefault("title", "");
			if (member(6, q.get("token")) == null)
				return fail("登录已失效，请重新登录！");
			if (title.isEmpty())
				return fail("请填写标题！");
			String content = q.getOrDefault("content", "");
			if (name.equals("indexbuy_add.php")) {
				list("buy").add(new String[] { "" + (nextId++), title, content, q.get("token") });
			} else {
				int id = 0;
				for (String[] a : list("product"))
					id = Math.max(id, toInt(a[0], 0));
				list("product").add(new String[] { "" + (id + 1), title, q.getOrDefault("price", ""), "product_new.png", content });
			}
			return obj("return", "1", "message", "发布成功！");
		}
		case "indexfeedback.php": {
			String content = q.getOrDefault("content", "");
			if (content.isEmpty())
				return fail("请填写反馈内容！");
			list("feedback").add(new String[] { content, q.getOrDefault("contact", "") });
			return obj("return", "1", "message", "感谢您的反馈！");
		}
		case "indexpage.php":
			for (String[] pg : list("page"))
				if (pg[0].equals(q.get("type")))
					return obj("title", pg[1], "content", pg[2]);
			return obj("title", "", "content", "");
		case "indexcertificate.php": {
			List<String> l = new ArrayList<>();
			for (String[] c : list("cert"))
				l.add(obj("id", c[0], "webappname", c[1], "certification", c[2], "recordpeople", c[3], "recordof", c[4]));
			return obj("list", raw(arr(l)));
		}
		default:
			return null;
		}
	}

	private String[] member(int field, String value) {
		for (String[] m : list("member"))
			if (value != null && m[field].equals(value))
				return m;
		return null;
	}

	private static String login(String[] m) {
		return obj("return", "1", "user_id", m[0], "token", m[6], "name", m[1], "uname", m[4], "tel", m[3], "user_type", m[5]);
	}

	private static String fail(String message) {
		return obj("return", "0", "message", message);
	}

	/** [{"id","title","thumbnail"}] from records id|title|image. */
	private static String items(List<String[]> recs, String img) {
		List<String> l = new ArrayList<>();
		for (String[] r : recs)
			l.add(obj("id", r[0], "title", r[1], "thumbnail", img + r[2]));
		return arr(l);
	}

	private static List<String[]> page(List<String[]> all, Map<String, String> q) {
		int from = (Math.max(1, toInt(q.get("page"), 1)) - 1) * PAGE;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
	}

	private static int pages(int n) {
		return Math.max(1, (n + PAGE - 1) / PAGE);
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	// ---- plumbing ----

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				if (kv.isEmpty())
					continue;
				int eq = kv.indexOf('=');
				String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
				try {
					q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
				} catch (IllegalArgumentException e) {
					q.put(k, v); // malformed %-escape: keep it raw
				}
			}
		return q;
	}

	private static void json(HttpExchange ex, String s) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		if (b.length > 0)
			try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
	}

	/** A value already in JSON form. */
	static final class Raw {
		final String s;

		Raw(String s) {
			this.s = s;
		}
	}

	static Raw raw(String s) {
		return new Raw(s);
	}

	/** A JSON object from key, value pairs; String values are quoted, Raw ones inserted as they are. */
	static String obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			if (i > 0)
				b.append(',');
			b.append(quote((String) kv[i])).append(':');
			b.append(kv[i + 1] instanceof Raw ? ((Raw) kv[i + 1]).s : quote((String) kv[i + 1]));
		}
		return b.append('}').toString();
	}

	static String arr(List<String> items) {
		return "[" + String.join(",", items) + "]";
	}

	static String quote(String s) {
		if (s == null)
			s = "";
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			case '\b': b.append("\\b"); break;
			case '\f': b.append("\\f"); break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029')
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			}
		}
		return b.append('"').toString();
	}
}
