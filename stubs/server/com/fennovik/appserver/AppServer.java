/* Stand-in for the maker's app server (loopback only; started by the tests and the start run). */
package com.fennovik.appserver;

import com.fennovik.common.protocol.coder.ByteConverter;
import com.fennovik.common.protocol.d.PriceValue;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import proto.QuoteProto;
import proto.QuoteProtos;

/**
 * The maker's app server on loopback, one HTTP server for every server type (201 trade, 202
 * quotes, 203/205 news, 204 auth/system, 206 advisory). Answers are computed from the data set
 * appserver-data.json beside this file (stocks with quotes, blocks, news, F10, users) and from
 * what clients stored earlier (watch lists, bound accounts, feedback, verify codes, portfolios).
 * Wire formats: the app's own coders where they exist (protobuf lists and sector ranks,
 * binary rankings, JSON favourites/user info/upgrade flag), plain JSON objects whose keys are the
 * protocol's resp_ field names elsewhere. Other parts add their paths with {@link #route}.
 */
public class AppServer {
	/** Handles one request; returns the reply or null to pass. */
	public interface Route {
		Reply handle(Request req) throws IOException;
	}

	public static final class Request {
		public final String method;
		public final String path;
		public final Map<String, String> query;
		public final byte[] body;
		public final String func;
		public final int version;

		Request(String method, String path, Map<String, String> query, byte[] body, String func, int version) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
			this.func = func;
			this.version = version;
		}

		public JsonObject json() {
			String s = new String(body, StandardCharsets.UTF_8).trim();
			return s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
		}
	}

	public static final class Reply {
		final int status;
		final byte[] body;
		final String type;
		/** A Set-Cookie header value, or null. */
		String cookie;

		public Reply(int status, byte[] body, String type) {
			this.status = status;
			this.body = body;
			this.type = type;
		}

		public static Reply json(JsonElement e) {
			return new Reply(HttpURLConnection.HTTP_OK, e.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		}

		public static Reply bytes(byte[] b) {
			return new Reply(HttpURLConnection.HTTP_OK, b, "application/octet-stream");
		}

		public static Reply error(int status, String text) {
			return new Reply(status, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
		}
	}

	// ------------------------------------------------------------------ instances

	private static AppServer shared;

	/** Port the app's default server list names (res/values/protocol_arrays.xml); taken when free. */
	public static final int DEFAULT_PORT = 18204;

	/** Starts the shared server (once) and returns its port: DEFAULT_PORT when free, else any free port. */
	public static synchronized int start() {
		if (shared == null) {
			shared = new AppServer("本机站点", 100, 30, DEFAULT_PORT);
			shared.startServer();
			// the news 2.0 paths (server type 205)
			com.fennovik.stocknews.server.News2Server.install(shared);
			try {
				shared.https = TradeBook.listenTls(shared::handle);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return shared.port();
	}

	/** The port the shared server answers https on (the address the app hands the trade pages). */
	public static int httpsPort() {
		start();
		return shared.https.getAddress().getPort();
	}

	public static synchronized AppServer get() {
		start();
		return shared;
	}

	/** http://127.0.0.1:port of the shared server. */
	public static String url() {
		return "http://127.0.0.1:" + start();
	}

	/**
	 * Points the app at the shared server: the saved server list setting (read by
	 * ServerInfoInitializer at start) and the running ServerInfoMgr list both name only
	 * http://127.0.0.1:port, with the https port (httpsPort) as the site's port. Returns the port.
	 */
	public static int pointApp() {
		int port = start();
		com.fennovik.common.android.resources.prefs.SharedPrefs.put(com.fennovik.android.phone.config.AppConfig2.DB_CONFIG_NAME,
				com.fennovik.android.phone.config.AppConfig2.KEY_LOGINSERVER_NAME, "本机站点");
		com.fennovik.common.android.resources.prefs.SharedPrefs.put(com.fennovik.android.phone.config.AppConfig2.DB_CONFIG_NAME,
				com.fennovik.android.phone.config.AppConfig2.KEY_LOGINSERVER_ADDRESS, url());
		com.fennovik.common.android.resources.prefs.SharedPrefs.put(com.fennovik.android.phone.config.AppConfig2.DB_CONFIG_NAME,
				com.fennovik.android.phone.config.AppConfig2.KEY_LOGINSERVER_HTTPS_PORT, String.valueOf(httpsPort()));
		com.fennovik.common.net.serverinfo.ServerInfoMgr.getInstance().clear();
		com.fennovik.common.net.serverinfo.ServerInfoMgr.getInstance().addServerInfo(
				new com.fennovik.common.net.serverinfo.ServerInfo("本机站点", 204, "本机站点", url(), false, httpsPort()));
		return port;
	}

	private final HttpServer http;
	private com.sun.net.httpserver.HttpsServer https;
	private final List<Route> routes = Collections.synchronizedList(new ArrayList<Route>());
	private final Gson gson = new Gson();
	final JsonObject data;
	final List<Stock> stocks = new ArrayList<Stock>();

	/** Station figures the ping reports. */
	public volatile String stationName;
	public volatile int weight;
	public volatile int load;
	public volatile String carrier = "";
	public volatile String[] modules = {"201", "202", "203", "204", "205", "206"};
	/** Upgrade flag the upgrade check answers ("0": none). */
	public volatile String upgradeFlag = "0";
	/** Status every request is answered with instead (0: none), to stand for a failing server. */
	public volatile int failStatus = 0;
	/** Paths asked, in order. */
	public final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

	// stored state
	final Map<String, JsonObject> baccs = new HashMap<String, JsonObject>();
	final Map<String, List<JsonObject>> feedback = new HashMap<String, List<JsonObject>>();
	final Map<String, String> verifyCodes = new HashMap<String, String>();
	final Map<String, JsonObject> portfolios = new HashMap<String, JsonObject>();
	final Map<Integer, JsonObject> users = new HashMap<Integer, JsonObject>();
	/** The user ids the data set's portfolios name (creators, followers): no new user gets one. */
	private final Set<Integer> dataUserIds = new HashSet<Integer>();
	/** Trade accounts' sessions and orders (server type 201). */
	final TradeBook trade = new TradeBook(this);
	private final Random random = new Random(7);

	/** A server on any free loopback port. */
	public AppServer(String stationName, int weight, int load) {
		this(stationName, weight, load, 0);
	}

	/** A server on the given loopback port if free (0: any). */
	public AppServer(String stationName, int weight, int load, int port) {
		this.stationName = stationName;
		this.weight = weight;
		this.load = load;
		try {
			data = JsonParser.parseString(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8))
					.getAsJsonObject();
			http = bind(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		for (JsonElement e : data.getAsJsonArray("stocks")) {
			stocks.add(new Stock(e.getAsJsonObject()));
		}
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			users.put(u.get("userId").getAsInt(), u);
		}
		for (JsonElement e : data.getAsJsonArray("portfolios")) {
			dataUserIds.add(e.getAsJsonObject().get("userID").getAsInt());
			for (JsonElement f : e.getAsJsonObject().getAsJsonArray("followers")) dataUserIds.add(f.getAsInt());
		}
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", this::handle);
	}

	static HttpServer bind(int port) throws IOException {
		if (port > 0) {
			try {
				return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (IOException e) {
				// taken: any free port
			}
		}
		return HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
	}

	static File dataFile() {
		String rel = "stubs/server/com/fennovik/appserver/appserver-data.json";
		File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (dir != null) {
			File f = new File(dir, rel);
			if (f.isFile()) {
				return f;
			}
			dir = dir.getParentFile();
		}
		throw new IllegalStateException("data set not found: " + rel);
	}

	public void startServer() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String address() {
		return "http://127.0.0.1:" + port();
	}

	/** Adds a route tried before the built-in ones. */
	public void route(Route r) {
		routes.add(0, r);
	}

	// ------------------------------------------------------------------ dispatch

	void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try (InputStream in = ex.getRequestBody()) {
			byte[] body = readAll(in);
			String raw = ex.getRequestURI().getRawPath();
			String path = URLDecoder.decode(raw, "UTF-8");
			Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
			String func = ex.getRequestHeaders().getFirst("X-Func");
			String v = ex.getRequestHeaders().getFirst("X-Version");
			Request req = new Request(ex.getRequestMethod(), path, query, body, func == null ? "" : func,
					v == null ? 0 : Integer.parseInt(v));
			asked.add(path);
			if (failStatus != 0) {
				reply = Reply.error(failStatus, "服务暂不可用");
			} else {
				reply = dispatch(req);
			}
		} catch (RuntimeException e) {
			reply = Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, "bad request: " + e);
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		// the trade H5 pages (file:// assets) read the replies across origins
		ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
		if (reply.cookie != null) ex.getResponseHeaders().add("Set-Cookie", reply.cookie);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private Reply dispatch(Request r) throws IOException {
		synchronized (routes) {
			for (Route route : routes) {
				Reply reply = route.handle(r);
				if (reply != null) {
					return reply;
				}
			}
		}
		String p = r.path;
		// station, init, upgrade
		if (p.startsWith("/api/system/station/ping")) return ping();
		if (p.startsWith("/api/auth/init/")) return init();
		if (p.startsWith("/api/system/hdsj/flag/")) return upgrade();
		if (p.matches("/adv/\\d+x\\d+\\.png")) return advertPicture(fileName(p));
		if (p.equals("/youwen/index.html")) return youWenPage(r.query.get("operid"));
		if (p.startsWith("/download/app-") && releaseVersion != null && p.equals("/download/app-" + releaseVersion + ".apk")) {
			return Reply.bytes(("package " + releaseVersion).getBytes(StandardCharsets.UTF_8));
		}
		// quotes
		if (p.equals("/") || p.isEmpty()) return byFunction(r);
		if (p.startsWith("/api/quote/codeList")) return codeList(r.json());
		if (p.startsWith("/api/quote/indexList")) return indexList();
		if (p.startsWith("/api/quote/pb_list")) return pbList(r.body);
		if (p.startsWith("/api/quote/pb_blockRank")) return blockRank(r.body);
		if (p.startsWith("/api/quote/stockRank")) return stockRank(r.body, r.version);
		if (p.startsWith("/api/quote/rankList")) return rankList(r.body);
		if (p.startsWith("/api/quote/minute") || p.startsWith("/api/quote/timeSharing")) return minute(r.json());
		if (p.startsWith("/api/quote/kline")) return kline(r.json());
		if (p.startsWith("/api/quote/market")) return markets(r.query.get("market"));
		if (p.startsWith("/api/quote/optionT")) return optionT(r.query);
		if (p.startsWith("/api/quote/uuid")) return uuid(r.json());
		if (p.startsWith("/api/quote/search")) return search(r.query.get("key"));
		// system
		if (p.startsWith("/api/system/favor/")) return favor(p, r.json());
		if (p.startsWith("/api/system/bacc/")) return bacc(p, r.json());
		if (p.startsWith("/api/system/feedback/")) return feedback(p, r.json());
		if (p.startsWith("/api/system/user/info/select/")) return userInfo(r.json());
		if (p.startsWith("/api/system/user/info/update/")) return userUpdate(r.json());
		if (p.startsWith("/api/system/user/avatar/upload/")) return avatarUpload(r.body);
		if (p.startsWith("/api/system/user/avatar/file/")) return avatarFile(fileName(p));
		if (p.startsWith("/api/system/vvcode/")) return verifyCode(r.json());
		if (p.startsWith("/api/auth/regist/")) return verifyCode(r.json());
		if (p.startsWith("/api/auth/login/")) return login(r.json());
		if (p.startsWith("/api/system/portfolio/upload/")) return portfolioUpload(p, r.json());
		if (p.startsWith("/api/system/portfolio/download/")) return portfolioDownload(p, r.json());
		// news
		if (p.startsWith("/api/news/html/")) return newsHtml(r.query.get("id"));
		if (p.startsWith("/api/news/select/")) return newsSelect(r.query);
		if (p.startsWith("/api/news/detail/")) return newsDetail(fileName(p));
		if (p.startsWith("/api/news/index/") || p.startsWith("/api/news/")) return newsFile(fileName(p));
		if (p.startsWith("/api/f10/")) return f10(p);
		// price warnings
		if (p.startsWith("/api/alarm/") || p.startsWith("/api/msg-service/")) return alarm(p, r.json());
		// advisory
		if (p.startsWith("/api/tg-service/")) return tougu(p.substring("/api/tg-service/".length()), r.json());
		// trade (server type 201): TradeBook
		if (p.startsWith("/api/trade/")) {
			Reply t = trade.handle(p.substring("/api/trade/".length()), r);
			if (t != null) return t;
		}
		return Reply.error(HttpURLConnection.HTTP_NOT_FOUND, "no such path: " + p);
	}

	// ------------------------------------------------------------------ station / init

	private Reply ping() {
		JsonObject o = ok();
		o.addProperty("station_ip", "127.0.0.1");
		o.addProperty("station_port", String.valueOf(port()));
		o.addProperty("station_name", stationName);
		o.addProperty("station_weight", String.valueOf(weight));
		o.addProperty("station_load", String.valueOf(load));
		o.addProperty("station_carrieroperator", carrier);
		o.addProperty("curr_ip_operator", carrier);
		JsonArray m = new JsonArray();
		for (String s : modules) {
			m.add(s);
		}
		o.add("station_moduleList", m);
		return Reply.json(o);
	}

	/** URL of the push address server (com.fennovik.kpush.server.PushAddressServer) that the init reply hands out
	 *  as pushLoginUrl_zxjt_development, where the app registers for push; null: no push parameter. */
	public static volatile String pushLoginUrl;

	/** Page the start advert links to (null: no advert); the advert runs today only. */
	public volatile String advertLink;

	/** Release version the init reply offers as an upgrade (null: none) and its mode ("2": forced). */
	public volatile String releaseVersion;
	public volatile String releaseMode = "1";

	/** Authentication type the init reply sets ("2": users must log in before the main screen). */
	public volatile String authType = "0";

	private Reply init() {
		JsonObject o = ok();
		o.addProperty("auth_type", authType);
		JsonArray names = new JsonArray();
		JsonArray values = new JsonArray();
		if (pushLoginUrl != null) {
			names.add("pushLoginUrl_zxjt_development");
			values.add(pushLoginUrl);
		}
		if (advertLink != null) {
			String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
			String[][] advert = {{"init_adv_url", url() + "/adv/480x800.png"}, {"init_adv_starttime", today},
					{"init_adv_endtime", today}, {"advtLinked", advertLink + ";" + advertLink}, {"advSrcTitleVisibility", "1;1"},
					{"advWebViewLoginFlag", "0;0"}, {"advtPosition", "init_adv;trade_adv"},
					{"advtPicUrl_home", "/adv/480x160.png;/adv/480x160.png"}, {"advtPicUrl_trade", "/adv/480x800.png;/adv/640x200.png"},
					{"advStartTime", today + ";" + today}, {"advEndTime", today + ";" + today}};
			for (String[] p : advert) {
				names.add(p[0]);
				values.add(p[1]);
			}
		}
		if (releaseVersion != null) {
			String[][] upgrade = {{"upgradeVersion_release", releaseVersion}, {"upgradeMode_release", releaseMode},
					{"upgradeMsg_release", "新版本 " + releaseVersion}, {"upgradeUrl_release", url() + "/download/app-" + releaseVersion + ".apk"}};
			for (String[] p : upgrade) {
				names.add(p[0]);
				values.add(p[1]);
			}
		}
		// where the "me" pages upload avatars (this server)
		names.add("tgAvatarIpAndPort");
		values.add(url());
		// the news server's address the old news module's pages and the F10 pages ask (this server)
		names.add("newsIpAndPort");
		values.add(url());
		// the YouWen (Q&A) service's page (this server)
		names.add("loadYouWenWebUrl");
		values.add(url() + "/youwen/index.html");
		o.add("paramsName", names);
		o.add("paramsValue", values);
		return Reply.json(o);
	}

	/** The adverts' art: a plain picture of the size its name gives ("480x800.png"). */
	private static Reply advertPicture(String name) throws IOException {
		String[] wh = name.substring(0, name.length() - 4).split("x");
		int w = Integer.parseInt(wh[0]), h = Integer.parseInt(wh[1]);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[w * h];
		Arrays.fill(px, 0xE0701E);
		img.setRGB(0, 0, w, h, px, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Reply(HttpURLConnection.HTTP_OK, out.toByteArray(), "image/png");
	}

	/** The YouWen (Q&A) service's page: a plain page that names the screen it was asked from (operid). */
	private static Reply youWenPage(String operid) {
		String html = "<html><head><title>优问</title></head><body><h3>优问</h3><p>" + (operid == null ? "" : operid.replaceAll("[<>&]", ""))
				+ "</p></body></html>";
		return new Reply(HttpURLConnection.HTTP_OK, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
	}

	private Reply upgrade() {
		JsonObject o = ok();
		o.addProperty("flag", upgradeFlag);
		o.addProperty("type", "0".equals(upgradeFlag) ? "0" : "1");
		return Reply.json(o);
	}

	// ------------------------------------------------------------------ quotes

	static final class Stock {
		final int market, type;
		final String code, name, pinyin, block;
		final double zrsp, jrkp, zgcj, zdcj, zjcj, hsl, syl;
		final long cjss, cjje;
		final boolean suspended;
		/** Open to margin trading (the quote header's mark "R"). */
		final boolean margin;
		/** The mark a list shows by the name: the data's own ("HK" ...), else "R" for margin stocks. */
		final String mark;

		Stock(JsonObject o) {
			market = o.get("market").getAsInt();
			type = o.get("type").getAsInt();
			code = o.get("code").getAsString();
			name = o.get("name").getAsString();
			pinyin = o.get("pinyin").getAsString();
			block = o.has("block") ? o.get("block").getAsString() : "";
			zrsp = o.get("zrsp").getAsDouble();
			jrkp = o.get("jrkp").getAsDouble();
			zgcj = o.get("zgcj").getAsDouble();
			zdcj = o.get("zdcj").getAsDouble();
			zjcj = o.get("zjcj").getAsDouble();
			hsl = o.get("hsl").getAsDouble();
			syl = o.get("syl").getAsDouble();
			cjss = o.get("cjss").getAsLong();
			cjje = o.get("cjje").getAsLong();
			suspended = o.has("suspended") && o.get("suspended").getAsBoolean();
			margin = o.has("margin") && o.get("margin").getAsBoolean();
			mark = o.has("mark") ? o.get("mark").getAsString() : margin ? "R" : "";
		}

		double zd() {
			return zjcj - zrsp;
		}

		double zdf() {
			return zrsp == 0 ? 0 : zd() / zrsp * 100;
		}

		double zf() {
			return zrsp == 0 ? 0 : (zgcj - zdcj) / zrsp * 100;
		}

		double limUp() {
			return Math.round(zrsp * 1.1 * 100) / 100.0;
		}

		double limDown() {
			return Math.round(zrsp * 0.9 * 100) / 100.0;
		}

		/** Field used by sort index s: 1 price, 2 change %, 3 change, 4 volume, 5 amount, 6 turnover, 7 amplitude, else code. */
		double sortValue(int s) {
			switch (s) {
			case 1: return zjcj;
			case 2: return zdf();
			case 3: return zd();
			case 4: return cjss;
			case 5: return cjje;
			case 6: return hsl;
			case 7: return zf();
			default: return 0;
			}
		}
	}

	static int price(double v) {
		return PriceValue.pack((int) Math.round(v * 100), 2, 0);
	}

	static int amount(double v) {
		return new PriceValue().encode(v, 0, PriceValue.unitOf(v));
	}

	Stock find(String code, int market) {
		for (Stock s : stocks) {
			if (s.code.equals(code) && (market <= 0 || s.market == market)) {
				return s;
			}
		}
		if (market == OptionBook.MARKET) {
			for (Stock s : new OptionBook(this).contracts()) {
				if (s.code.equals(code)) {
					return s;
				}
			}
		}
		return null;
	}

	static List<Stock> sorted(List<Stock> list, final int sort, boolean desc) {
		List<Stock> out = new ArrayList<Stock>(list);
		if (sort > 0) {
			Comparator<Stock> c = Comparator.comparingDouble(s -> s.sortValue(sort));
			out.sort(desc ? c.reversed() : c);
		}
		return out;
	}

	/**
	 * Sort field of the market lists (pb_list), as the list screens number their columns: 2 volume,
	 * 3 previous close, 4 amount, 5 latest, 6 open, 7 high, 8 change %, 9 amplitude, 10 turnover,
	 * 11 P/E, 15 low, 16 change; any other field (0: code order) keeps the data set's order.
	 */
	static double listFieldValue(Stock s, int field) {
		switch (field) {
		case 2: return s.cjss;
		case 3: return s.zrsp;
		case 4: return s.cjje;
		case 5: return s.zjcj;
		case 6: return s.jrkp;
		case 7: return s.zgcj;
		case 8: return s.zdf();
		case 9: return s.zf();
		case 10: return s.hsl;
		case 11: return s.syl;
		case 15: return s.zdcj;
		case 16: return s.zd();
		default: return Double.NaN;
		}
	}

	static List<Stock> sortedByListField(List<Stock> list, final int field, boolean desc) {
		List<Stock> out = new ArrayList<Stock>(list);
		if (!out.isEmpty() && !Double.isNaN(listFieldValue(out.get(0), field))) {
			Comparator<Stock> c = Comparator.comparingDouble(s -> listFieldValue(s, field));
			out.sort(desc ? c.reversed() : c);
		}
		return out;
	}

	static <T> List<T> page(List<T> list, int from, int count) {
		int a = Math.max(0, Math.min(from, list.size()));
		int b = count <= 0 ? list.size() : Math.min(list.size(), a + count);
		return list.subList(a, b);
	}

	/** The quote columns of a list of stocks, keyed by the resp_ names after "resp_". */
	JsonObject quoteColumns(List<Stock> list) {
		JsonObject o = ok();
		o.addProperty("wCount", list.size());
		String[][] text = new String[5][list.size()];
		int[][] ints = new int[15][list.size()];
		byte[] susp = new byte[list.size()];
		for (int i = 0; i < list.size(); i++) {
			Stock s = list.get(i);
			text[0][i] = s.code;
			text[1][i] = s.name;
			text[2][i] = s.mark;
			text[3][i] = s.block == null ? "" : s.block;
			text[4][i] = s.block == null ? "" : blockName(s.block);
			ints[0][i] = s.market;
			ints[1][i] = s.type;
			ints[2][i] = price(s.zrsp);
			ints[3][i] = price(s.jrkp);
			ints[4][i] = price(s.zgcj);
			ints[5][i] = price(s.zdcj);
			ints[6][i] = price(s.zjcj);
			ints[7][i] = price(s.zd());
			ints[8][i] = price(s.zdf());
			ints[9][i] = amount(s.cjss);
			ints[10][i] = amount(s.cjje);
			ints[11][i] = price(s.limUp());
			ints[12][i] = price(s.limDown());
			ints[13][i] = price(s.hsl);
			ints[14][i] = price(s.syl);
			susp[i] = (byte) (s.suspended ? 1 : 0);
		}
		String[] textNames = {"pszCode_s", "pszName_s", "pszMark_s", "pszBKCode_s", "pszBKName_s"};
		String[] intNames = {"wMarketID_s", "wType_s", "nZrsp_s", "nJrkp_s", "nZgcj_s", "nZdcj_s", "nZjcj_s", "nZd_s", "nZdf_s",
				"nCjss_s", "nCjje_s", "nLimUp_s", "nLimDown_s", "nHsl_s", "nSyl_s"};
		for (int k = 0; k < textNames.length; k++) {
			o.add(textNames[k], gson.toJsonTree(text[k]));
		}
		for (int k = 0; k < intNames.length; k++) {
			o.add(intNames[k], gson.toJsonTree(ints[k]));
		}
		o.add("bSuspended_s", gson.toJsonTree(susp));
		return o;
	}

	static String[] split(String s) {
		if (s == null || s.trim().isEmpty()) {
			return new String[0];
		}
		return s.trim().split("\\s*[,|;]\\s*");
	}

	private Reply codeList(JsonObject q) {
		String[] codes = split(str(q, "pszCodes"));
		String[] markets = split(str(q, "marketList"));
		List<Stock> list = new ArrayList<Stock>();
		for (int i = 0; i < codes.length; i++) {
			int m = i < markets.length ? toInt(markets[i], 0) : 0;
			Stock s = find(codes[i], m);
			if (s != null) {
				list.add(s);
			}
		}
		int sort = q.has("bSort") ? q.get("bSort").getAsInt() : 0;
		int dir = q.has("bDirect") ? q.get("bDirect").getAsInt() : 0;
		int from = q.has("wFrom") ? q.get("wFrom").getAsInt() : 0;
		if (dir >= 0) {
			list = sortedByListField(list, sort, dir != 0); // the app numbers the fields as its list headers do (HQSortFields)
		}
		list = page(list, from, 0);
		JsonObject o = quoteColumns(list);
		o.addProperty("wFrom", from);
		return Reply.json(o);
	}

	private Reply indexList() {
		// the option underlyings (the T-quote list, tag hq_Gqqq_T), each with its expiry dates and days left
		OptionBook book = new OptionBook(this);
		List<Stock> list = book.underlyings();
		JsonObject o = quoteColumns(list);
		String[][] dates = new String[list.size()][], days = new String[list.size()][];
		for (int i = 0; i < list.size(); i++) {
			dates[i] = book.expiries(list.get(i));
			days[i] = book.daysLeft(dates[i]);
		}
		o.add("date", gson.toJsonTree(dates));
		o.add("days", gson.toJsonTree(days));
		String[][] t = new String[14][list.size()];
		for (int i = 0; i < list.size(); i++) {
			Stock s = list.get(i);
			String[] row = {s.name, s.code, String.valueOf(s.market), f2(s.zjcj), f2(s.zdf()), f2(s.zd()), f2(s.zrsp),
					f2(s.jrkp), f2(s.zgcj), f2(s.zdcj), String.valueOf(s.cjss), String.valueOf(s.cjje), f2(s.syl), f2(s.hsl)};
			for (int k = 0; k < row.length; k++) {
				t[k][i] = row[k];
			}
		}
		String[] names = {"stock_name", "stock_code", "stock_market", "cur_price", "change_percent", "change_value",
				"last_close_price", "open_price", "high_price", "low_price", "total_volume", "total_amount", "SYL",
				"change_hands"};
		for (int k = 0; k < names.length; k++) {
			o.add(names[k], gson.toJsonTree(t[k]));
		}
		return Reply.json(o);
	}

	static String f2(double v) {
		return String.format("%.2f", v);
	}

	/** The app's 沪深 market: the stocks of both exchanges (Shenzhen 1, Shanghai 2). */
	static final int HU_SHEN = 3;

	/**
	 * Stocks of a list request: the block's members, else the market's items of the type asked (沪深: both
	 * exchanges' stocks); nothing where the data set has none.
	 */
	List<Stock> listOf(int market, int type, String block) {
		List<Stock> list = new ArrayList<Stock>();
		for (Stock s : stocks) {
			boolean in = block != null && !block.isEmpty() ? block.equals(s.block) || isMember(s, block)
					: market == HU_SHEN ? s.type != 0 && (s.market == 1 || s.market == 2)
					: s.market == market && s.type == type;
			if (in) {
				list.add(s);
			}
		}
		return list;
	}

	/** An index's constituents: the members of the data set's block named after it ("上证指数成份"), else none. */
	List<Stock> constituents(Stock index) {
		for (JsonElement e : data.getAsJsonArray("blocks")) {
			JsonObject b = e.getAsJsonObject();
			if (b.get("name").getAsString().equals(index.name + "成份")) {
				return listOf(0, 0, b.get("code").getAsString());
			}
		}
		return new ArrayList<Stock>();
	}

	/** Whether the data set's block lists the stock among its members (concept and region blocks). */
	boolean isMember(Stock s, String block) {
		for (JsonElement e : data.getAsJsonArray("blocks")) {
			JsonObject b = e.getAsJsonObject();
			if (block.equals(b.get("code").getAsString()) && b.has("members") && b.getAsJsonArray("members").contains(new JsonPrimitive(s.code))) {
				return true;
			}
		}
		return false;
	}

	private Reply pbList(byte[] body) throws IOException {
		QuoteProtos.MultiListRequest multi = QuoteProtos.MultiListRequest.parseFrom(body);
		QuoteProtos.MultiListResponse.Builder out = QuoteProtos.MultiListResponse.newBuilder();
		for (QuoteProtos.ListRequest lr : multi.getRequestsList()) {
			QuoteProtos.ListParams p = lr.getParams();
			List<Stock> all = sortedByListField(lr.getMarketId() == OptionBook.MARKET ? new OptionBook(this).contracts()
					: listOf(lr.getMarketId(), p.getType(), lr.getBlockCode()), p.getSort(), p.getDirect());
			QuoteProtos.ListResult.Builder res = QuoteProtos.ListResult.newBuilder()
					.setParams(QuoteProtos.ListParams.newBuilder().setType(p.getType()).setSort(p.getSort())
							.setDirect(p.getDirect()).setFrom(p.getFrom()).setCount(p.getCount())
							.setTotalCount(all.size()));
			for (Stock s : page(all, p.getFrom(), p.getCount())) {
				res.addStocks(QuoteProtos.StockRow.newBuilder().setMarketId(s.market).setType(s.type).setCode(s.code)
						.setName(s.name).setMark(s.mark).setZrsp(price(s.zrsp)).setJrkp(price(s.jrkp))
						.setZgcj(price(s.zgcj)).setZdcj(price(s.zdcj)).setZjcj(price(s.zjcj)).setCjss(amount(s.cjss))
						.setCjje(amount(s.cjje)).setZd(price(s.zd())).setZdf(price(s.zdf())).setZf(price(s.zf()))
						.setSuspended(s.suspended).setHsl(price(s.hsl)).setSyl(price(s.syl))
						.setMarketValue(amount(s.zjcj * s.cjss * 100)).setBjg1(price(s.zjcj - 0.01))
						.setSjg1(price(s.zjcj + 0.01)));
			}
			out.addItems(QuoteProtos.ListResponseItem.newBuilder().setResult(res));
		}
		return Reply.bytes(out.build().toByteArray());
	}

	/**
	 * Sector figures of the type asked (行业 1, the default; 概念 2; 地域 3): average change of the members, leader
	 * the member with the highest change; sorted by the sort asked (20: the leader's change, else the sector's).
	 */
	private Reply blockRank(byte[] body) throws IOException {
		QuoteProto.BlockRank rank = QuoteProto.RankResponse.parseFrom(body).getHeader().getRank();
		List<JsonObject> blocks = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("blocks")) {
			JsonObject b = e.getAsJsonObject();
			List<Stock> members = listOf(0, 0, b.get("code").getAsString());
			if (members.isEmpty() || (b.has("type") ? b.get("type").getAsInt() : 1) != rank.getType()) {
				continue;
			}
			double sum = 0;
			Stock lead = members.get(0);
			for (Stock s : members) {
				sum += s.zdf();
				if (s.zdf() > lead.zdf()) {
					lead = s;
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("code", b.get("code").getAsString());
			o.addProperty("name", b.get("name").getAsString());
			o.addProperty("zdf", sum / members.size());
			o.addProperty("lead", lead.code);
			o.addProperty("leadZdf", lead.zdf());
			blocks.add(o);
		}
		String key = rank.getSort() == 20 ? "leadZdf" : "zdf";
		Comparator<JsonObject> c = Comparator.comparingDouble(o -> o.get(key).getAsDouble());
		blocks.sort(rank.getDirect() ? c.reversed() : c);
		List<JsonObject> shown = page(blocks, rank.getFrom(), rank.getCount());
		QuoteProto.BlockRankEntry.Builder entry = QuoteProto.BlockRankEntry.newBuilder().setRank(
				QuoteProto.BlockRank.newBuilder().setType(rank.getType()).setSort(rank.getSort())
						.setDirect(rank.getDirect()).setFrom(rank.getFrom()).setCount(shown.size())
						.setTotalCount(blocks.size()));
		for (JsonObject o : shown) {
			Stock lead = find(o.get("lead").getAsString(), 0);
			entry.addItems(QuoteProto.BlockItem.newBuilder().setCode(o.get("code").getAsString())
					.setName(o.get("name").getAsString()).setZdf(price(o.get("zdf").getAsDouble()))
					.setLzStockCode(lead.code).setLzStockName(lead.name).setFirstZdf(price(lead.zdf()))
					.setFirstPrice(price(lead.zjcj)));
		}
		return Reply.bytes(QuoteProto.BlockRankList.newBuilder().addEntries(entry).build().toByteArray());
	}

	/** Requests sent without a path: told apart by function number (main/sub). */
	private Reply byFunction(Request r) throws IOException {
		String[] f = r.func.split("/");
		int sub = f.length > 1 ? toInt(f[1], -1) : -1;
		switch (sub) {
		case 0x03:
			return rankList(r.body);
		case 0x0a:
			return minute(r.json());
		case 0x0b:
		case 0x0d:
			return kline(r.json());
		default:
			return Reply.error(HttpURLConnection.HTTP_NOT_FOUND, "no such function: " + r.func);
		}
	}

	private static final class Bin {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		void s(int v) {
			out.write(ByteConverter.shortToBytes((short) v), 0, 2);
		}

		void i(int v) {
			out.write(ByteConverter.intToBytes(v), 0, 4);
		}

		void b(int v) {
			out.write(v);
		}

		void fixed(String t, int len) {
			byte[] b = t.getBytes(StandardCharsets.UTF_8);
			for (int k = 0; k < len; k++) {
				out.write(k < b.length ? b[k] : 0);
			}
		}

		void str(String t) {
			byte[] b = t.getBytes(StandardCharsets.UTF_8);
			out.write(b, 0, b.length);
			out.write(0);
		}
	}

	/** Ranking request body: market, type, sort, direction, from, count (StockRankCoder/StockListCoder2). */
	private List<Stock> rankOf(byte[] body, int[] outTotal, String[] outBlock) {
		int market = ByteConverter.getShort(body, 0);
		int type = ByteConverter.getShort(body, 2);
		int sort = body.length > 4 ? body[4] : 0;
		int dir = body.length > 5 ? body[5] : 0;
		int from = ByteConverter.getShort(body, 6);
		int count = ByteConverter.getShort(body, 8);
		String block = body.length > 10 ? ByteConverter.getString(body, 10, body.length - 10) : "";
		List<Stock> all = sorted(listOf(market, type, block), sort, dir != 0);
		outTotal[0] = all.size();
		outBlock[0] = block;
		return page(all, from, count);
	}

	private Reply rankList(byte[] body) {
		List<Stock> list = rankOf(body, new int[1], new String[1]);
		Bin w = new Bin();
		w.s(list.size());
		for (Stock s : list) {
			w.s(s.market);
			w.s(s.type);
			w.fixed(s.code, 9);
			w.fixed(s.name, 26);
			int[] v = {price(s.zrsp), price(s.zrsp), price(s.jrkp), price(s.zgcj), price(s.zdcj), price(s.zjcj),
					amount(s.cjss), amount(s.cjje), 0, 0, 0, 0, price(s.limUp()), price(s.zjcj - 0.01),
					price(s.zjcj + 0.01), price(s.zd()), price(s.zdf()), price(s.zf()), amount(s.cjss), 0, 0, 0};
			for (int x : v) {
				w.i(x);
			}
			w.b(s.suspended ? 1 : 0);
			w.i(price(s.hsl));
			w.i(price(s.syl));
			w.i(0);
			w.i(0);
		}
		return Reply.bytes(w.out.toByteArray());
	}

	private Reply stockRank(byte[] body, int version) {
		int[] total = new int[1];
		List<Stock> list = rankOf(body, total, new String[1]);
		Bin w = new Bin();
		w.s(list.size());
		for (Stock s : list) {
			w.s(s.market);
			w.s(s.type);
			w.fixed(s.code, 9);
			w.fixed(s.name, 26);
			int[] v = {price(s.zrsp), price(s.zrsp), price(s.jrkp), price(s.zgcj), price(s.zdcj), price(s.zjcj),
					amount(s.cjss), amount(s.cjje), 0, price(s.limUp()), price(s.zjcj - 0.01), price(s.zjcj + 0.01),
					price(s.zd()), price(s.zdf()), price(s.zf()), amount(s.cjss), 0, 0, 0};
			for (int x : v) {
				w.i(x);
			}
			w.b(s.suspended ? 1 : 0);
			if (version >= 1) {
				w.i(price(s.hsl));
				w.i(price(s.syl));
				w.i(0);
			}
			if (version >= 2) {
				w.i(0);
				w.i(0);
			}
			if (version >= 3) {
				w.str(s.block);
			}
			if (version >= 4) {
				w.i(0);
				w.i(0);
				w.i(0);
				w.i(amount(s.zjcj * s.cjss * 100));
				w.i(0);
				w.str("");
			}
		}
		if (version >= 5) {
			w.s(total[0]);
		}
		return Reply.bytes(w.out.toByteArray());
	}

	static final int[] MINUTES = minutes();

	static int[] minutes() {
		List<Integer> m = new ArrayList<Integer>();
		for (int t = 9 * 60 + 30; t <= 11 * 60 + 30; t++) {
			m.add(t / 60 * 100 + t % 60);
		}
		for (int t = 13 * 60 + 1; t <= 15 * 60; t++) {
			m.add(t / 60 * 100 + t % 60);
		}
		int[] a = new int[m.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = m.get(i);
		}
		return a;
	}

	/** Header fields of one stock's quote (minute and K-line replies). */
	JsonObject quoteOf(Stock s) {
		JsonObject o = ok();
		o.addProperty("pszCode", s.code);
		o.addProperty("pszName", s.name);
		o.addProperty("pszMark", s.margin ? "R" : "");
		o.addProperty("wMarketID", s.market);
		o.addProperty("wType", s.type);
		o.addProperty("nZrsp", price(s.zrsp));
		o.addProperty("nJrkp", price(s.jrkp));
		o.addProperty("nZgcj", price(s.zgcj));
		o.addProperty("nZdcj", price(s.zdcj));
		o.addProperty("nZjcj", price(s.zjcj));
		o.addProperty("nZd", price(s.zd()));
		o.addProperty("nZdf", price(s.zdf()));
		o.addProperty("nZf", price(s.zf()));
		o.addProperty("nCjss", amount(s.cjss));
		o.addProperty("nCjje", amount(s.cjje));
		o.addProperty("nLimUp", price(s.limUp()));
		o.addProperty("nLimDown", price(s.limDown()));
		o.addProperty("bSuspended", s.suspended ? 1 : 0);
		o.addProperty("sHSL", String.valueOf(price(s.hsl)));
		o.addProperty("sSYL", String.valueOf(price(s.syl)));
		o.addProperty("iHSL", price(s.hsl));
		o.addProperty("iSYL", price(s.syl));
		o.addProperty("sBKCode", s.block);
		o.addProperty("wsBKName", s.block.isEmpty() ? "" : blockName(s.block));
		o.addProperty("nBKZF", price(listOf(0, 0, s.block).stream().mapToDouble(Stock::zdf).average().orElse(0)));
		// shares in circulation from the day's volume and turnover (the data set counts no others: all circulate, as
		// 600000's F10 shows); the volume split into 外盘/内盘 at the last price's place in the day's range
		double shares = s.hsl == 0 ? 0 : s.cjss / (s.hsl / 100);
		double bought = s.zgcj == s.zdcj ? 0.5 : (s.zjcj - s.zdcj) / (s.zgcj - s.zdcj);
		o.addProperty("iZSZ", amount(shares * s.zjcj));
		o.addProperty("iLTP", amount(shares));
		o.addProperty("sZSZ", String.valueOf(amount(shares * s.zjcj))); // the K-line reply's names
		o.addProperty("sLTP", String.valueOf(amount(shares)));
		o.addProperty("nBuyp", amount(s.cjss * bought));
		o.addProperty("nSelp", amount(s.cjss * (1 - bought)));
		// an index: its constituents up, unchanged, down
		List<Stock> members = constituents(s);
		o.addProperty("wZjs", members.stream().filter(m -> m.zd() > 0).count());
		o.addProperty("iPP", members.stream().filter(m -> m.zd() == 0).count());
		o.addProperty("wPjs", members.stream().filter(m -> m.zd() == 0).count());
		o.addProperty("wDjs", members.stream().filter(m -> m.zd() < 0).count());
		// the data set's day (2026-12-15), closed: its quote time MMddHHmmss, the last trade HHmmss
		o.addProperty("wStockStatus", 5);
		o.addProperty("dwDate", 1215150000);
		o.addProperty("dwDateTime", 1215150000);
		o.addProperty("dwLastTime", 150000);
		return o;
	}

	/**
	 * Minute series: from the open to the last price, swinging within the day's low and high
	 * (touching both), volume spread over the minutes.
	 */
	private Reply minute(JsonObject q) {
		Stock s = find(str(q, "sPszCode"), q.has("wMarketID") ? q.get("wMarketID").getAsInt() : 0);
		if (s == null) {
			return Reply.error(HttpURLConnection.HTTP_NOT_FOUND, "无此股票"); // an HTTP error status: the protocol's server error
		}
		int n = MINUTES.length;
		int[] price = new int[n];
		int[] avg = new int[n];
		int[] vol = new int[n];
		double cum = 0;
		double cumVol = 0;
		for (int i = 0; i < n; i++) {
			double t = i / (double) (n - 1);
			double base = s.jrkp + (s.zjcj - s.jrkp) * t;
			double swing = Math.sin(t * Math.PI * 3) * (s.zgcj - s.zdcj) / 2;
			double p = Math.max(s.zdcj, Math.min(s.zgcj, base + swing));
			if (i == n / 3) p = s.zgcj;
			if (i == 2 * n / 3) p = s.zdcj;
			double v = s.cjss / (double) n;
			cum += p * v;
			cumVol += v;
			price[i] = price(p);
			avg[i] = price(cumVol == 0 ? p : cum / cumVol);
			vol[i] = amount(v);
		}
		JsonObject o = quoteOf(s);
		o.addProperty("wFSDataCount", n);
		o.add("dwTime_s", gson.toJsonTree(MINUTES));
		o.add("nClose_s", gson.toJsonTree(price));
		o.add("nZjcj_s", gson.toJsonTree(price));
		o.add("nJj_s", gson.toJsonTree(avg));
		o.add("nCjss_s", gson.toJsonTree(vol));
		// order book: five bid levels from the last price down, five ask levels above it from the fifth
		// down to the best, one tick apart
		int[] bjg = new int[5], bsl = new int[5], sjg = new int[5], ssl = new int[5];
		for (int k = 0; k < 5; k++) {
			bjg[k] = price(s.zjcj - 0.01 * k);
			sjg[k] = price(s.zjcj + 0.01 * (5 - k));
			bsl[k] = amount(s.cjss / 1000.0 * (k + 1));
			ssl[k] = amount(s.cjss / 1200.0 * (5 - k));
		}
		o.add("nBjg_s", gson.toJsonTree(bjg));
		o.add("nBsl_s", gson.toJsonTree(bsl));
		o.add("nSjg_s", gson.toJsonTree(sjg));
		o.add("nSsl_s", gson.toJsonTree(ssl));
		return Reply.json(o);
	}

	/** Daily K-line: a random walk seeded by the code that ends at today's quote; MAs of 5/10/20/30/60. */
	private Reply kline(JsonObject q) {
		String code = q.has("sPszCode") ? str(q, "sPszCode") : str(q, "pszCode");
		Stock s = find(code, q.has("wMarketID") ? q.get("wMarketID").getAsInt() : 0);
		int count = q.has("wKXCount") ? q.get("wKXCount").getAsInt() : q.has("wCount") ? q.get("wCount").getAsInt() : 60;
		if (s == null) {
			return Reply.error(HttpURLConnection.HTTP_NOT_FOUND, "无此股票"); // an HTTP error status: the protocol's server error
		}
		count = Math.max(1, Math.min(count, 300));
		Random rnd = new Random(s.code.hashCode());
		double[] close = new double[count + 60];
		close[close.length - 1] = s.zjcj;
		for (int i = close.length - 2; i >= 0; i--) {
			close[i] = Math.max(0.01, close[i + 1] / (1 + (rnd.nextDouble() - 0.5) * 0.04));
		}
		close[close.length - 2] = s.zrsp;
		int[] date = new int[count], open = new int[count], high = new int[count], low = new int[count],
				cl = new int[count], ycl = new int[count], vol = new int[count], amt = new int[count], zdf = new int[count];
		int[][] ma = new int[5][count];
		int[] maDays = {5, 10, 20, 30, 60};
		java.time.LocalDate day = java.time.LocalDate.of(2026, 12, 15);
		// period (req_wkxType): 0x0201 day, 0x0301 week, 0x0401 month, 0x01nn minutes of nn x 5
		int kType = q.has("wkxType") ? q.get("wkxType").getAsInt() : q.has("wKXType") ? q.get("wKXType").getAsInt() : 0x0201;
		int barMinutes = (kType >> 8) == 1 ? 5 * Math.max(1, kType & 0xff) : 0;
		int[] times = new int[count];
		int minuteIndex = MINUTES.length - 1;
		// price adjustment (req_wFQType): 0 none, 1 forward, 2 backward; an ex-rights day 20 bars
		// back cut the price to 0.9: forward scales the bars before it by 0.9, backward the bars
		// from it on by 1/0.9, none leaves the gap
		int fq = q.has("wFQType") ? q.get("wFQType").getAsInt() : 0;
		int exIndex = count - 20;
		if (barMinutes == 0) {
			for (int k = 0; k < close.length; k++) {
				int i = k - 60;
				boolean beforeEx = i < exIndex;
				if (fq == 0 && beforeEx) close[k] = close[k] / 0.9;
				if (fq == 2 && !beforeEx) close[k] = close[k] / 0.9;
			}
		}
		for (int i = count - 1; i >= 0; i--) {
			int k = i + 60;
			double c = close[k], y = close[k - 1];
			double f = barMinutes == 0 && fq == 2 ? 1 / 0.9 : 1;
			double o2 = k == close.length - 1 ? s.jrkp * f : y * (1 + (rnd.nextDouble() - 0.5) * 0.01);
			double h = k == close.length - 1 ? s.zgcj * f : Math.max(c, o2) * (1 + rnd.nextDouble() * 0.01);
			double l = k == close.length - 1 ? s.zdcj * f : Math.min(c, o2) * (1 - rnd.nextDouble() * 0.01);
			date[i] = day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth();
			if (barMinutes > 0) {
				times[i] = MINUTES[minuteIndex];
				minuteIndex -= barMinutes;
				if (minuteIndex < 0) {
					minuteIndex += MINUTES.length;
					do {
						day = day.minusDays(1);
					} while (day.getDayOfWeek().getValue() > 5);
				}
			} else if (kType == 0x0301) {
				day = day.minusWeeks(1);
			} else if (kType == 0x0401) {
				day = day.minusMonths(1);
			} else {
				do {
					day = day.minusDays(1);
				} while (day.getDayOfWeek().getValue() > 5);
			}
			open[i] = price(o2);
			high[i] = price(h);
			low[i] = price(l);
			cl[i] = price(c);
			ycl[i] = price(y);
			double v = s.cjss * (0.7 + rnd.nextDouble() * 0.6);
			vol[i] = amount(v);
			amt[i] = amount(v * c);
			zdf[i] = price((c - y) / y * 100);
			for (int m = 0; m < 5; m++) {
				double sum = 0;
				int n = Math.min(maDays[m], k + 1);
				for (int j = 0; j < n; j++) {
					sum += close[k - j];
				}
				ma[m][i] = price(sum / n);
			}
		}
		JsonObject o = quoteOf(s);
		o.addProperty("wKXDataCount", count);
		o.add("dwDate_s", gson.toJsonTree(date));
		o.add("dwTime_s", gson.toJsonTree(times));
		o.add("nOpen_s", gson.toJsonTree(open));
		o.add("nZgcj_s", gson.toJsonTree(high));
		o.add("nZdcj_s", gson.toJsonTree(low));
		o.add("nClose_s", gson.toJsonTree(cl));
		o.add("nYClose_s", gson.toJsonTree(ycl));
		o.add("nCjss_s", gson.toJsonTree(vol));
		o.add("nCjje_s", gson.toJsonTree(amt));
		o.add("nZdf_s", gson.toJsonTree(zdf));
		for (int m = 0; m < 5; m++) {
			o.add("nMA" + (m + 1) + "_s", gson.toJsonTree(ma[m]));
		}
		// indicator series the chart starts from (it recomputes the one it shows): volume MAs 5/10/30
		int[][] tech = new int[3][count];
		int[] techDays = {5, 10, 30};
		for (int m = 0; m < 3; m++) {
			for (int i = 0; i < count; i++) {
				double sum = 0;
				int n = Math.min(techDays[m], i + 1);
				for (int j = 0; j < n; j++) {
					sum += new PriceValue(vol[i - j]).getRealValue();
				}
				tech[m][i] = amount(sum / n);
			}
			o.add("nTech" + (m + 1) + "_s", gson.toJsonTree(tech[m]));
		}
		return Reply.json(o);
	}

	private Reply markets(String filter) {
		JsonArray ids = new JsonArray(), names = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("markets")) {
			JsonObject m = e.getAsJsonObject();
			if (filter == null || filter.isEmpty() || filter.equals(m.get("id").getAsString())
					|| filter.equalsIgnoreCase(m.get("short").getAsString())) {
				ids.add(m.get("id"));
				names.add(m.get("name"));
			}
		}
		JsonObject o = ok();
		o.addProperty("wCount", ids.size());
		o.add("wMarketID_s", ids);
		o.add("pszName_s", names);
		// HK-connect quota: the daily quota less what the listed markets traded today
		double traded = 0;
		for (Stock s : stocks) {
			if (s.type != 0 && (filter == null || filter.isEmpty() || String.valueOf(s.market).equals(filter))) {
				traded += s.cjje;
			}
		}
		o.addProperty("lastAmount", String.format("%.2f", DAILY_QUOTA - traded / 1e8));
		o.addProperty("updateTime", "2026-12-15 15:00:00");
		o.addProperty("tradeDayUpdateTime", "2026-12-15");
		o.addProperty("tradeMessage", "今日额度余额(亿元)");
		return Reply.json(o);
	}

	/** Daily HK-connect quota in 100 million yuan. */
	static final double DAILY_QUOTA = 520;

	/** Option T-quote of an underlying and expiry date (OptionBook: the data set's option chains). */
	private Reply optionT(Map<String, String> q) {
		return Reply.json(new OptionBook(this).tQuote(q.get("code"), toInt(q.get("market"), 0), toInt(q.get("date"), 0)));
	}

	/** Code dictionary of a market; its uuid changes with the content, an unchanged uuid gets no rows. */
	private Reply uuid(JsonObject q) {
		int market = q.has("wMarketID") ? q.get("wMarketID").getAsInt() : 0;
		List<Stock> list = new ArrayList<Stock>();
		StringBuilder all = new StringBuilder();
		for (Stock s : stocks) {
			if (market <= 0 || s.market == market || market == HU_SHEN && (s.market == 1 || s.market == 2)) {
				list.add(s);
				all.append(s.market).append(s.code).append(s.name);
			}
		}
		String uuid = Integer.toHexString(all.toString().hashCode());
		if (uuid.equals(str(q, "sUuid"))) {
			list.clear();
		}
		JsonObject o = quoteColumns(list);
		JsonArray py = new JsonArray();
		for (Stock s : list) {
			py.add(s.pinyin);
		}
		o.add("pszPY_s", py);
		o.addProperty("sUuid", uuid);
		return Reply.json(o);
	}

	/** Stocks whose code, pinyin or name contains the key. */
	private Reply search(String key) {
		List<Stock> list = new ArrayList<Stock>();
		String k = key == null ? "" : key.toUpperCase();
		for (Stock s : stocks) {
			if (!k.isEmpty() && (s.code.contains(k) || s.pinyin.contains(k) || s.name.contains(key))) {
				list.add(s);
			}
		}
		return Reply.json(quoteColumns(list));
	}

	// ------------------------------------------------------------------ system

	/**
	 * Favourites (/api/system/favor/<op>/<id>, items "marketId:code"): add, del, update (the whole list) and
	 * query work on the list of the id the path names (the app sends its app id).
	 */
	private Reply favor(String path, JsonObject q) {
		String[] parts = path.substring("/api/system/favor/".length()).split("/", 2);
		String op = parts[0];
		synchronized (portfolios) {
			JsonArray stocks = cloudList(parts.length > 1 ? parts[1] : "");
			Map<String, JsonElement> list = new LinkedHashMap<String, JsonElement>();
			for (JsonElement e : stocks) {
				list.put(str(e.getAsJsonObject(), "marketCode") + ":" + str(e.getAsJsonObject(), "stockCode"), e);
			}
			Map<String, JsonElement> given = new LinkedHashMap<String, JsonElement>();
			for (String item : split(str(q, "favors"))) {
				String[] mc = item.split(":", 2);
				JsonObject s = new JsonObject();
				s.addProperty("stockCode", mc[mc.length - 1]);
				s.addProperty("marketCode", mc.length > 1 ? mc[0] : "");
				s.addProperty("stockNote", "");
				given.put(item, list.containsKey(item) ? list.get(item) : s);
			}
			if ("update".equals(op)) {
				list.clear();
				list.putAll(given);
			} else if ("add".equals(op)) {
				for (Map.Entry<String, JsonElement> e : given.entrySet()) {
					list.putIfAbsent(e.getKey(), e.getValue());
				}
			} else if ("del".equals(op)) {
				list.keySet().removeAll(given.keySet());
			} else if (!"query".equals(op)) {
				return Reply.error(HttpURLConnection.HTTP_NOT_FOUND, "no such favor operation: " + op);
			}
			while (stocks.size() > 0) {
				stocks.remove(0);
			}
			for (JsonElement e : list.values()) {
				stocks.add(e);
			}
			JsonObject o = ok();
			o.addProperty("favors", String.join(",", list.keySet()));
			return Reply.json(o);
		}
	}

	/** The favourites kept for the id a favourites path names ("marketId:code" items, comma-separated). */
	public String favors(String id) {
		synchronized (portfolios) {
			List<String> items = new ArrayList<String>();
			for (JsonElement e : cloudList(id)) {
				items.add(str(e.getAsJsonObject(), "marketCode") + ":" + str(e.getAsJsonObject(), "stockCode"));
			}
			return String.join(",", items);
		}
	}

	/** The stocks of the account's (or id's) cloud list (the first group of its portfolio), made where there is none yet. */
	private JsonArray cloudList(String account) {
		JsonObject p = portfolios.get(account);
		if (p == null) {
			p = new JsonObject();
			p.addProperty("version", "");
			portfolios.put(account, p);
		}
		if (!p.has("groupList") || !p.get("groupList").isJsonArray()) p.add("groupList", new JsonArray());
		JsonArray groups = p.getAsJsonArray("groupList");
		if (groups.size() == 0) {
			JsonObject g = new JsonObject();
			g.addProperty("groupName", "自选股");
			g.addProperty("shortName", "自选股");
			groups.add(g);
		}
		JsonObject g = groups.get(0).getAsJsonObject();
		if (!g.has("stockList") || !g.get("stockList").isJsonArray()) g.add("stockList", new JsonArray());
		return g.getAsJsonArray("stockList");
	}

	private Reply bacc(String path, JsonObject q) {
		String device = str(q, "deviceId");
		synchronized (baccs) {
			if (path.startsWith("/api/system/bacc/update/")) {
				JsonObject b = new JsonObject();
				b.addProperty("bacc", str(q, "bacc"));
				b.addProperty("phoneNum", str(q, "phoneNum"));
				baccs.put(device, b);
			}
			JsonObject o = ok();
			JsonObject b = baccs.get(device);
			o.addProperty("bacc", b == null ? "" : b.get("bacc").getAsString());
			o.addProperty("phoneNum", b == null ? "" : b.get("phoneNum").getAsString());
			return Reply.json(o);
		}
	}

	private Reply feedback(String path, JsonObject q) {
		String device = str(q, "device_id").isEmpty() ? str(q, "deviceId") : str(q, "device_id");
		synchronized (feedback) {
			List<JsonObject> list = feedback.get(device);
			if (list == null) {
				list = new ArrayList<JsonObject>();
				feedback.put(device, list);
			}
			if (path.startsWith("/api/system/feedback/add/")) {
				String text = str(q, "feedback");
				if (text.trim().isEmpty()) {
					JsonObject o = new JsonObject();
					o.addProperty("errCode", 1);
					o.addProperty("errMsg", "反馈内容不能为空");
					return Reply.json(o);
				}
				q.addProperty("reply_content", "感谢您的反馈，我们会尽快处理（第" + (list.size() + 1) + "条）");
				q.addProperty("time", String.valueOf(System.currentTimeMillis())); // the list screen reads epoch milliseconds
				list.add(q);
				JsonObject o = ok();
				o.addProperty("reply_content", q.get("reply_content").getAsString());
				return Reply.json(o);
			}
			// the list as the feedback screen reads it: each feedback with the service's reply
			JsonArray a = new JsonArray();
			for (JsonObject f : list) {
				JsonObject m = new JsonObject();
				m.addProperty("FEEDBACK_CONTENT", str(f, "feedback"));
				m.addProperty("FEEDBACK_TIME", str(f, "time"));
				m.addProperty("REPLY_CONTENT", str(f, "reply_content"));
				m.addProperty("REPLY_OPERATOR", "客服");
				m.addProperty("REPLY_TIME", str(f, "time"));
				a.add(m);
			}
			return Reply.json(a);
		}
	}

	private Reply userInfo(JsonObject q) {
		int id = q.has("userId") ? q.get("userId").getAsInt() : 0;
		JsonObject o = new JsonObject();
		JsonObject result = new JsonObject();
		synchronized (users) {
			JsonObject u = users.get(id);
			if (u == null) {
				o.addProperty("status", 1);
				o.addProperty("message", "用户不存在");
				result.addProperty("returnCode", -1);
			} else {
				o.addProperty("status", 0);
				o.addProperty("message", "成功");
				result.addProperty("returnCode", 0);
				for (String k : new String[] {"level", "name", "fundId", "userId", "mobileId", "avatar"}) {
					result.addProperty(k, u.get(k).getAsString());
				}
			}
		}
		o.add("result", result);
		return Reply.json(o);
	}

	private Reply userUpdate(JsonObject q) {
		int id = q.has("userId") ? q.get("userId").getAsInt() : 0;
		synchronized (users) {
			JsonObject u = users.get(id);
			if (u == null) {
				JsonObject o = new JsonObject();
				o.addProperty("errCode", 1);
				o.addProperty("errMsg", "用户不存在");
				return Reply.json(o);
			}
			for (String k : new String[] {"name", "avatar", "level"}) {
				if (q.has(k)) {
					u.add(k, q.get(k));
				}
			}
		}
		return Reply.json(ok());
	}

	/** Uploaded avatars by user id (JPEG/PNG bytes as sent). */
	final Map<Integer, byte[]> avatars = new HashMap<Integer, byte[]>();

	/**
	 * A multipart form (fields userId and avatar): the picture is kept and the user's avatar becomes its address.
	 * status 0 done, 1 no such user, 2 no picture.
	 */
	private Reply avatarUpload(byte[] body) {
		Map<String, byte[]> parts = multipart(body);
		JsonObject o = new JsonObject();
		byte[] pic = parts.get("avatar");
		String idText = parts.containsKey("userId") ? new String(parts.get("userId"), StandardCharsets.UTF_8).trim() : "";
		int id = idText.matches("\\d+") ? Integer.parseInt(idText) : 0;
		synchronized (users) {
			JsonObject u = users.get(id);
			if (u == null) {
				o.addProperty("status", 1);
				o.addProperty("message", "用户不存在");
			} else if (pic == null || pic.length == 0) {
				o.addProperty("status", 2);
				o.addProperty("message", "没有头像文件");
			} else {
				avatars.put(id, pic);
				u.addProperty("avatar", url() + "/api/system/user/avatar/file/" + id + ".jpg");
				o.addProperty("status", 0);
				o.addProperty("message", "成功");
			}
		}
		return Reply.json(o);
	}

	private Reply avatarFile(String name) {
		String id = name.replaceAll("\\..*$", "");
		byte[] b = id.matches("\\d+") ? avatars.get(Integer.parseInt(id)) : null;
		return b == null ? Reply.error(HttpURLConnection.HTTP_NOT_FOUND, "no avatar") : Reply.bytes(b);
	}

	/** The named parts of a multipart/form-data body (the boundary is its first line). */
	static Map<String, byte[]> multipart(byte[] body) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		int eol = all.indexOf("\r\n");
		if (!all.startsWith("--") || eol < 0) return parts;
		String boundary = all.substring(0, eol);
		int pos = eol + 2;
		while (true) {
			int next = all.indexOf("\r\n" + boundary, pos);
			if (next < 0) break;
			String part = all.substring(pos, next);
			int head = part.indexOf("\r\n\r\n");
			if (head >= 0) {
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
				if (m.find()) parts.put(m.group(1), part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1));
			}
			pos = next + 2 + boundary.length() + 2;
			if (pos > all.length()) break;
		}
		return parts;
	}

	static boolean isPhone(String p) {
		return p != null && p.matches("1\\d{10}");
	}

	/** A new 6-digit code for the phone, stored for the login that follows. */
	private Reply verifyCode(JsonObject q) {
		String phone = str(q, "phoneNum");
		if (!isPhone(phone)) {
			JsonObject o = new JsonObject();
			o.addProperty("errCode", 2);
			o.addProperty("errMsg", "手机号码格式不正确");
			return Reply.json(o);
		}
		String code;
		synchronized (verifyCodes) {
			code = String.format("%06d", random.nextInt(1000000));
			verifyCodes.put(phone, code);
		}
		JsonObject o = ok();
		o.addProperty("secCode", code);
		return Reply.json(o);
	}

	private Reply login(JsonObject q) {
		String phone = str(q, "phoneNum");
		String code;
		synchronized (verifyCodes) {
			code = verifyCodes.get(phone);
		}
		JsonObject o = new JsonObject();
		if (!isPhone(phone)) {
			o.addProperty("errCode", 2);
			o.addProperty("errMsg", "手机号码格式不正确");
		} else if (code == null || !code.equals(str(q, "secCode"))) {
			o.addProperty("errCode", 1);
			o.addProperty("errMsg", "验证码错误");
		} else {
			o = ok();
			o.addProperty("sign_token", Integer.toHexString((phone + code).hashCode()));
			Reply r = Reply.json(o);
			r.cookie = "user_id=" + userOfPhone(phone) + "; Path=/";
			return r;
		}
		return Reply.json(o);
	}

	/** The id of the user the phone belongs to; a phone not known yet is registered as a new user. */
	private int userOfPhone(String phone) {
		synchronized (users) {
			for (JsonObject u : users.values()) {
				if (phone.equals(str(u, "mobileId"))) return u.get("userId").getAsInt();
			}
			int id = 1001 + users.size();
			while (users.containsKey(id) || dataUserIds.contains(id)) id++;
			JsonObject u = new JsonObject();
			u.addProperty("userId", id);
			for (String k : new String[] {"name", "fundId", "avatar"}) u.addProperty(k, "");
			u.addProperty("mobileId", phone);
			u.addProperty("level", "1");
			users.put(id, u);
			return id;
		}
	}

	/** Watch lists are kept per account (userId). */
	private Reply portfolioUpload(String path, JsonObject q) {
		String bacc = str(q, "userId");
		synchronized (portfolios) {
			portfolios.put(bacc, q.has("portfolio") ? q.getAsJsonObject("portfolio") : new JsonObject());
		}
		return Reply.json(ok());
	}

	private Reply portfolioDownload(String path, JsonObject q) {
		String bacc = str(q, "userId");
		JsonObject o = ok();
		synchronized (portfolios) {
			JsonObject p = portfolios.get(bacc);
			if (p == null) {
				p = new JsonObject();
				p.addProperty("version", "");
				p.add("groupList", new JsonArray());
			}
			o.add("portfolio", p);
		}
		return Reply.json(o);
	}

	// ------------------------------------------------------------------ news

	List<JsonObject> news(String category, String code) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("news")) {
			JsonObject n = e.getAsJsonObject();
			if ((category == null || category.equals(n.get("category").getAsString()))
					&& (code == null || code.equals(n.get("code").getAsString()))) {
				list.add(n);
			}
		}
		list.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
		return list;
	}

	JsonObject newsList(List<JsonObject> list) {
		JsonObject o = ok();
		JsonArray title = new JsonArray(), time = new JsonArray(), id = new JsonArray(), source = new JsonArray();
		for (JsonObject n : list) {
			title.add(n.get("title"));
			time.add(n.get("time"));
			id.add(n.get("id"));
			source.add(n.get("source"));
		}
		o.addProperty("count", list.size());
		o.add("title", title);
		o.add("time", time);
		o.add("titleId", id);
		o.add("source", source);
		return o;
	}

	/** Stock news, items start..end (end exclusive) of the stock's news, newest first. */
	private Reply newsSelect(Map<String, String> q) {
		List<JsonObject> all = news(null, q.get("code"));
		int start = toInt(q.get("start"), 0);
		int end = toInt(q.get("end"), all.size());
		return Reply.json(newsList(page(all, start, Math.max(0, end - start))));
	}

	/** "<cat>-s-n.json", "N20-s-n.json", "S1-<code>-s-n.json", "ipo.json". */
	private Reply newsFile(String file) {
		String name = file.endsWith(".json") ? file.substring(0, file.length() - 5) : file;
		if ("ipo".equals(name)) {
			// issue dates (fxrq, yyyyMMdd) counted in days from today
			JsonArray stock = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("ipo")) {
				JsonObject s = e.getAsJsonObject().deepCopy();
				s.addProperty("fxrq", LocalDate.now().plusDays(s.remove("day").getAsInt())
						.format(DateTimeFormatter.BASIC_ISO_DATE));
				stock.add(s);
			}
			JsonObject ipo = new JsonObject();
			ipo.add("stock", stock);
			JsonObject o = ok();
			o.add("ipo", ipo);
			return Reply.json(o);
		}
		String[] p = name.split("-");
		if (p.length < 3) {
			return Reply.error(HttpURLConnection.HTTP_NOT_FOUND, "no such news file: " + file);
		}
		String cat = p[0];
		String code = p.length >= 4 ? p[1] : null;
		int start = toInt(p[p.length - 2], 0);
		int count = toInt(p[p.length - 1], 20);
		List<JsonObject> all = news(cat, code);
		return Reply.json(newsList(page(all, start, count)));
	}

	private Reply newsDetail(String file) {
		String id = file.replace(".json", "");
		for (JsonObject n : news(null, null)) {
			if (n.get("id").getAsString().equals(id)) {
				JsonObject o = ok();
				o.add("titleId", n.get("id"));
				o.add("title", n.get("title"));
				o.add("time", n.get("time"));
				o.add("content", n.get("content"));
				o.add("source", n.get("source"));
				return Reply.json(o);
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("errCode", 1);
		o.addProperty("errMsg", "资讯不存在");
		return Reply.json(o);
	}

	private Reply newsHtml(String id) {
		for (JsonObject n : news(null, null)) {
			if (n.get("id").getAsString().equals(id)) {
				String html = "<html><head><meta charset=\"utf-8\"><title>" + n.get("title").getAsString()
						+ "</title></head><body><h3>" + n.get("title").getAsString() + "</h3><p>"
						+ n.get("time").getAsString() + " " + n.get("source").getAsString() + "</p><p>"
						+ n.get("content").getAsString() + "</p></body></html>";
				return new Reply(HttpURLConnection.HTTP_OK, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
			}
		}
		return Reply.error(HttpURLConnection.HTTP_NOT_FOUND, "资讯不存在");
	}

	/** F10 sections of a code: /api/f10/<section>/<code>.json. */
	private Reply f10(String path) {
		String rest = path.substring("/api/f10/".length());
		String section = rest.substring(0, rest.lastIndexOf('/'));
		String code = fileName(path).replace(".json", "");
		JsonObject f = data.getAsJsonObject("f10").getAsJsonObject(code);
		if (f == null) {
			JsonObject o = new JsonObject();
			o.addProperty("errCode", 1);
			o.addProperty("errMsg", "暂无数据");
			return Reply.json(o);
		}
		JsonObject o = ok();
		switch (section) {
		case "gsgk":
			for (String k : new String[] {"gsmc", "ssrq", "fxjg", "fxsl", "ssdq", "sshy", "zyyw"}) {
				o.add(k, f.get(k));
			}
			break;
		case "zygc":
			columns(o, f.getAsJsonArray("business"), "count", "ywmc", "ywsr");
			break;
		case "fhsp":
			columns(o, f.getAsJsonArray("bonus"), "count", "fhnd", "fhfa", "cqrq");
			break;
		case "fhsp/detail":
			o = f.getAsJsonObject("equity").deepCopy();
			o.addProperty("errCode", 0);
			break;
		case "gdyj":
			columns(o, f.getAsJsonArray("holders"), "count2", "gdmc2", "zgbbl2", "cgbd2");
			break;
		case "jjcg":
			columns(o, f.getAsJsonArray("funds"), "count", "jjmc", "zgbl", "cgbd");
			break;
		case "cwxx":
			o = f.getAsJsonObject("finance").deepCopy();
			o.addProperty("errCode", 0);
			break;
		default:
			return Reply.error(HttpURLConnection.HTTP_NOT_FOUND, "no such F10 section: " + section);
		}
		return Reply.json(o);
	}

	static void columns(JsonObject o, JsonArray rows, String countKey, String... keys) {
		o.addProperty(countKey, rows.size());
		for (int k = 0; k < keys.length; k++) {
			JsonArray col = new JsonArray();
			for (JsonElement r : rows) {
				col.add(r.getAsJsonArray().get(k));
			}
			o.add(keys[k], col);
		}
	}

	// ------------------------------------------------------------------ price warnings

	/** Warnings by user (fund account, user id or alias), each {stockCode, marketId, price, up}. */
	final Map<String, List<JsonObject>> warnings = new HashMap<String, List<JsonObject>>();

	/** Whose warnings: a known user's (by fund id, user id or phone) are one list, kept under the phone. */
	String owner(JsonObject q) {
		for (String k : new String[] {"fundId", "userId", "alias"}) {
			String v = str(q, k);
			if (v.isEmpty()) continue;
			synchronized (users) {
				for (JsonObject u : users.values()) {
					if (v.equals(str(u, "fundId")) || v.equals(str(u, "userId")) || v.equals(str(u, "mobileId"))) {
						return str(u, "mobileId");
					}
				}
			}
			return v;
		}
		return "";
	}

	/**
	 * order/set_alarm stores the warnings, one per stock, service (8201 price, 8202 day change %, 8207 limit up,
	 * 8310 limit down) and direction (up "1" rise, else fall); orderType "0" deletes the order named. query/get_alarm
	 * lists them, with triggered those the last quote has reached, and under "sms" the triggered ones set before the
	 * asked time (newest first, at most num) as received warning messages. clear drops them (the app reads errCode 1
	 * as cleared).
	 */
	private synchronized Reply alarm(String path, JsonObject q) {
		String who = owner(q);
		List<JsonObject> list = warnings.get(who);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			warnings.put(who, list);
		}
		if (path.contains("order") || path.contains("set_alarm")) {
			JsonArray in = q.has("warnings") && q.get("warnings").isJsonArray() ? q.getAsJsonArray("warnings") : new JsonArray();
			String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
			for (JsonElement e : in) {
				JsonObject w = e.getAsJsonObject();
				String code = str(w, "stockCode").isEmpty() ? str(w, "code") : str(w, "stockCode");
				String key = code + "|" + str(w, "serviceId") + "|" + str(w, "up");
				list.removeIf(x -> (str(x, "stockCode") + "|" + str(x, "serviceId") + "|" + str(x, "up")).equals(key)
						|| (!"0".equals(str(w, "orderId")) && str(w, "orderId").equals(str(x, "orderId"))));
				if ("0".equals(str(w, "orderType"))) {
					continue;
				}
				JsonObject x = w.deepCopy();
				x.addProperty("stockCode", code);
				x.addProperty("orderId", String.valueOf(Math.abs((who + key).hashCode())));
				x.addProperty("time", now);
				list.add(x);
			}
			JsonObject o = ok();
			o.addProperty("count", String.valueOf(list.size()));
			return Reply.json(o);
		}
		if (path.contains("clear")) {
			list.clear();
			return Reply.json(fail(1, "清空成功"));
		}
		JsonObject o = ok();
		JsonArray code = new JsonArray(), market = new JsonArray(), price = new JsonArray(), up = new JsonArray(),
				order = new JsonArray(), hit = new JsonArray(), service = new JsonArray(), product = new JsonArray();
		JsonArray sms = reached(list, str(q, "time"), q.has("num") ? q.get("num").getAsInt() : 0);
		for (JsonObject w : list) {
			Stock st = find(str(w, "stockCode"), toInt(str(w, "marketId"), 0));
			code.add(str(w, "stockCode"));
			market.add(str(w, "marketId"));
			price.add(str(w, "price"));
			up.add(str(w, "up"));
			order.add(str(w, "orderId"));
			service.add(str(w, "serviceId"));
			product.add(str(w, "productType"));
			hit.add(st != null && triggered(w, st) ? "1" : "0");
		}
		o.addProperty("count", list.size());
		o.addProperty("wCount", list.size());
		o.add("stockCode", code);
		o.add("marketId", market);
		o.add("price", price);
		o.add("up", up);
		o.add("orderId", order);
		o.add("serviceId", service);
		o.add("productType", product);
		o.add("triggered", hit);
		o.add("sms", sms);
		return Reply.json(o);
	}

	/** The warnings of the list the quotes reached, set before the time (any, if empty), newest first, at most num (any, if 0). */
	private JsonArray reached(List<JsonObject> list, String before, int num) {
		JsonArray sms = new JsonArray();
		for (int i = list.size() - 1; i >= 0; i--) {
			JsonObject w = list.get(i);
			Stock st = find(str(w, "stockCode"), toInt(str(w, "marketId"), 0));
			boolean triggered = st != null && triggered(w, st);
			if (triggered && (before.isEmpty() || str(w, "time").compareTo(before) < 0) && (num <= 0 || sms.size() < num)) {
				JsonObject m = new JsonObject();
				m.addProperty("id", str(w, "orderId"));
				m.addProperty("time", str(w, "time"));
				m.addProperty("stockName", st.name);
				m.addProperty("stockCode", st.code);
				m.addProperty("marketId", String.valueOf(st.market));
				m.addProperty("content", st.name + "(" + st.code + ")最新价" + String.format("%.2f", st.zjcj) + "，已触发您设置的预警：" + condition(w));
				sms.add(m);
			}
		}
		return sms;
	}

	/**
	 * What the warnings server pushes, through JPush, to the user's devices: one message a reached warning, newest
	 * first, as the push's extras (newsType 1, newsId the message id the warnings query lists). No JPush cloud runs
	 * here: a test delivers them as the JPush SDK does.
	 */
	public synchronized List<String> warningPushes(String user) {
		JsonObject q = new JsonObject();
		q.addProperty("alias", user);
		List<String> out = new ArrayList<String>();
		for (JsonElement e : reached(warnings.getOrDefault(owner(q), new ArrayList<JsonObject>()), "", 0)) {
			JsonObject m = e.getAsJsonObject();
			m.addProperty("newsType", "1");
			m.addProperty("newsId", str(m, "id"));
			out.add(m.toString());
		}
		return out;
	}

	/** Whether the stock's last quote has reached the warning. */
	static boolean triggered(JsonObject w, Stock st) {
		String service = str(w, "serviceId");
		boolean rise = "1".equals(str(w, "up"));
		double target = str(w, "price").isEmpty() ? 0 : Double.parseDouble(str(w, "price"));
		if ("8207".equals(service)) return st.zjcj >= st.limUp();
		if ("8310".equals(service)) return st.zjcj <= st.limDown();
		if ("8202".equals(service)) return rise ? st.zdf() >= target * 100 : st.zdf() <= -target * 100; // the app sends a fraction
		return rise ? st.zjcj >= target : st.zjcj <= target;
	}

	/** The warning's condition in words: a price, a day's change (a fraction, in percent), limit up or down. */
	static String condition(JsonObject w) {
		String service = str(w, "serviceId"), price = str(w, "price");
		boolean rise = "1".equals(str(w, "up"));
		if ("8207".equals(service)) return "涨停";
		if ("8310".equals(service)) return "跌停";
		if ("8202".equals(service)) return (rise ? "日涨幅达到" : "日跌幅达到") + new java.math.BigDecimal(price.isEmpty() ? "0" : price).movePointRight(2).stripTrailingZeros().toPlainString() + "%";
		return (rise ? "股价上涨到" : "股价下跌到") + price;
	}

	// ------------------------------------------------------------------ advisory

	private final Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
	private int nextGroupId = 9100;

	private synchronized Map<String, JsonObject> groups() {
		if (groups.isEmpty()) {
			for (JsonElement e : data.getAsJsonArray("portfolios")) {
				JsonObject g = e.getAsJsonObject().deepCopy();
				g.add("history", new JsonArray());
				groups.put(g.get("id").getAsString(), g);
			}
		}
		return groups;
	}

	/** Market value of the positions plus the cash. */
	double worth(JsonObject g) {
		double v = g.get("cash").getAsDouble();
		for (JsonElement h : g.getAsJsonArray("holdings")) {
			Stock s = find(h.getAsJsonObject().get("code").getAsString(), 0);
			v += s == null ? 0 : s.zjcj * h.getAsJsonObject().get("quantity").getAsDouble();
		}
		return v;
	}

	JsonObject groupInfo(JsonObject g) {
		double nav = worth(g) / g.get("initAmount").getAsDouble();
		JsonObject o = new JsonObject();
		o.add("id", g.get("id"));
		o.add("name", g.get("name"));
		o.add("createTime", g.get("createTime"));
		o.addProperty("gzrs", String.valueOf(g.getAsJsonArray("followers").size()));
		o.addProperty("netWorth", String.format("%.4f", nav));
		o.addProperty("totalIncomeRate", String.format("%.4f", nav - 1));
		o.add("userID", g.get("userID"));
		o.add("strnickName", g.get("creator"));
		o.addProperty("stravSmall", "");
		o.add("updateTime", g.get("createTime"));
		return o;
	}

	static JsonObject fail(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("errCode", code);
		o.addProperty("errMsg", msg);
		return o;
	}

	/** Positions from the request's stocks: each has a code and a share of the assets (cangWei, %). */
	JsonArray positions(JsonArray stocks, double assets, double[] cashOut) {
		JsonArray out = new JsonArray();
		double used = 0;
		for (JsonElement e : stocks) {
			JsonObject st = e.getAsJsonObject();
			String code = str(st, "stockCode");
			Stock s = find(code, 0);
			String pct = st.has("tchbfb") ? str(st, "tchbfb") : str(st, "cangWei");
			double share = pct.isEmpty() ? 0 : Double.parseDouble(pct.replace("%", ""));
			if (s == null || share <= 0) {
				continue;
			}
			long qty = (long) (assets * share / 100 / s.zjcj / 100) * 100;
			used += qty * s.zjcj;
			JsonObject h = new JsonObject();
			h.addProperty("code", code);
			h.addProperty("quantity", qty);
			out.add(h);
		}
		cashOut[0] = assets - used;
		return out;
	}

	private synchronized Reply tougu(String op, JsonObject q) {
		Map<String, JsonObject> all = groups();
		String user = str(q, "userId");
		JsonObject g = all.get(str(q, "groupId"));
		JsonObject o = ok();
		if (op.startsWith("group/list/")) {
			String type = str(q, "type");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject x : all.values()) {
				boolean followed = false;
				for (JsonElement f : x.getAsJsonArray("followers")) {
					followed |= f.getAsString().equals(user);
				}
				if ("2".equals(type) ? x.get("userID").getAsString().equals(user) : !"3".equals(type) || followed) {
					list.add(x);
				}
			}
			Comparator<JsonObject> c = "1".equals(type)
					? Comparator.comparingInt(x -> x.getAsJsonArray("followers").size())
					: Comparator.comparingDouble(this::worth);
			list.sort(c.reversed());
			int count = Math.max(1, toInt(str(q, "count"), 20));
			int page = Math.max(1, toInt(str(q, "page"), 1));
			JsonArray items = new JsonArray();
			for (JsonObject x : page(list, (page - 1) * count, count)) {
				JsonObject gi = groupInfo(x);
				boolean mine = false;
				for (JsonElement f : x.getAsJsonArray("followers")) {
					mine |= f.getAsString().equals(user);
				}
				gi.addProperty("sfgz", mine ? "1" : "0");
				items.add(gi);
			}
			o.addProperty("count", items.size());
			o.add("groupList", items);
		} else if (op.startsWith("attention/")) {
			if (g == null) return Reply.json(fail(1, "组合不存在"));
			JsonArray f = g.getAsJsonArray("followers");
			JsonArray next = new JsonArray();
			for (JsonElement e : f) {
				if (!e.getAsString().equals(user)) next.add(e);
			}
			if ("1".equals(str(q, "flag"))) next.add(user);
			g.add("followers", next);
			o.addProperty("count", next.size());
		} else if (op.startsWith("sensitive/check/")) {
			for (JsonElement w : data.getAsJsonArray("sensitiveWords")) {
				if (str(q, "name").contains(w.getAsString())) return Reply.json(fail(1, "名称含有敏感词：" + w.getAsString()));
			}
		} else if (op.startsWith("cszzc/select/")) {
			o.addProperty("initAmount", "1000000");
		} else if (op.startsWith("group/create/")) {
			double[] cash = new double[1];
			JsonArray pos = positions(q.has("stocks") ? q.getAsJsonArray("stocks") : new JsonArray(), 1000000, cash);
			if (str(q, "title").trim().isEmpty() || pos.size() == 0) return Reply.json(fail(1, "组合名称和持仓不能为空"));
			JsonObject x = new JsonObject();
			String id = String.valueOf(nextGroupId++);
			x.addProperty("id", id);
			x.addProperty("name", str(q, "title"));
			x.addProperty("userID", user);
			x.addProperty("creator", user);
			x.addProperty("createTime", java.time.LocalDate.now().toString());
			x.addProperty("initAmount", 1000000);
			x.addProperty("cash", cash[0]);
			x.add("holdings", pos);
			x.add("followers", new JsonArray());
			x.add("history", new JsonArray());
			all.put(id, x);
			o.addProperty("GroupID", id);
			o.addProperty("errMsg", "组合创建成功");
		} else if (op.startsWith("adjust/history/")) {
			if (g == null) return Reply.json(fail(1, "组合不存在"));
			JsonArray h = g.getAsJsonArray("history");
			JsonArray out = new JsonArray();
			for (int i = h.size() - 1; i >= 0; i--) out.add(h.get(i));
			o.add("adjustRecords", out);
		} else if (op.startsWith("adjust/")) {
			if (g == null) return Reply.json(fail(1, "组合不存在"));
			double assets = worth(g);
			double[] cash = new double[1];
			JsonArray before = g.getAsJsonArray("holdings");
			JsonArray pos = positions(q.has("stocks") ? q.getAsJsonArray("stocks") : new JsonArray(), assets, cash);
			// a stock whose position the user left as it was (tcqbfb = tchbfb) keeps its shares
			java.util.Set<String> kept = new java.util.HashSet<String>();
			for (JsonElement e : q.has("stocks") ? q.getAsJsonArray("stocks") : new JsonArray()) {
				if (!str(e.getAsJsonObject(), "tcqbfb").isEmpty() && str(e.getAsJsonObject(), "tcqbfb").equals(str(e.getAsJsonObject(), "tchbfb"))) {
					kept.add(str(e.getAsJsonObject(), "stockCode"));
				}
			}
			double used = 0;
			for (JsonElement e : pos) {
				String code = e.getAsJsonObject().get("code").getAsString();
				for (JsonElement b : before) {
					if (kept.contains(code) && b.getAsJsonObject().get("code").getAsString().equals(code)) e.getAsJsonObject().add("quantity", b.getAsJsonObject().get("quantity"));
				}
				used += e.getAsJsonObject().get("quantity").getAsDouble() * find(code, 0).zjcj;
			}
			cash[0] = assets - used;
			for (JsonElement e : pos) {
				String code = e.getAsJsonObject().get("code").getAsString();
				Stock s = find(code, 0);
				double old = 0;
				for (JsonElement b : before) {
					if (b.getAsJsonObject().get("code").getAsString().equals(code)) old = b.getAsJsonObject().get("quantity").getAsDouble();
				}
				if (old == e.getAsJsonObject().get("quantity").getAsDouble()) {
					continue;
				}
				JsonObject rec = new JsonObject();
				rec.addProperty("adjustTime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
				rec.addProperty("stockCode", code);
				rec.addProperty("stockName", s.name);
				rec.addProperty("type", e.getAsJsonObject().get("quantity").getAsDouble() >= old ? "1" : "2");
				rec.addProperty("price", String.format("%.2f", s.zjcj));
				rec.addProperty("beforePercent", String.format("%.2f", old * s.zjcj / assets * 100));
				rec.addProperty("afterPercent", String.format("%.2f", e.getAsJsonObject().get("quantity").getAsDouble() * s.zjcj / assets * 100));
				g.getAsJsonArray("history").add(rec);
			}
			g.add("holdings", pos);
			g.addProperty("cash", cash[0]);
			o.addProperty("errMsg", "调仓成功");
		} else if (op.startsWith("holdings/") || op.startsWith("group/detail/")) {
			if (g == null) return Reply.json(fail(1, "组合不存在"));
			JsonArray items = new JsonArray();
			for (JsonElement e : g.getAsJsonArray("holdings")) {
				Stock s = find(e.getAsJsonObject().get("code").getAsString(), 0);
				String qty = String.valueOf(e.getAsJsonObject().get("quantity").getAsLong());
				JsonObject h = new JsonObject();
				h.addProperty("stockCode", s.code);
				h.addProperty("stockName", s.name);
				h.addProperty("marketId", String.valueOf(s.market));
				h.addProperty("bkCode", s.block);
				h.addProperty("bkName", blockName(s.block));
				h.addProperty("latestPrice", String.format("%.2f", s.zjcj));
				h.addProperty("holdingQuantity", qty);
				h.addProperty("holdQuantity", qty);
				h.addProperty("tradableQuantity", s.suspended ? "0" : qty);
				h.addProperty("remainingCash", String.format("%.2f", g.get("cash").getAsDouble()));
				h.addProperty("cashBalance", String.format("%.2f", g.get("cash").getAsDouble()));
				items.add(h);
			}
			o.add(op.startsWith("holdings/") ? "holdings" : "holdingList", items);
			o.add("group", groupInfo(g));
		} else if (op.startsWith("group/info/") || op.startsWith("zhxx/update/")) {
			if (g == null) return Reply.json(fail(1, "组合不存在"));
			if (op.startsWith("zhxx/update/")) {
				if (!g.get("userID").getAsString().equals(user)) return Reply.json(fail(2, "只能修改自己的组合"));
				if (!str(q, "groupName").isEmpty()) g.addProperty("name", str(q, "groupName"));
				g.addProperty("options", str(q, "options"));
				g.addProperty("isHide", str(q, "isHide"));
			}
			JsonObject b = new JsonObject();
			b.add("groupId", g.get("id"));
			b.add("groupName", g.get("name"));
			b.addProperty("isHide", g.has("isHide") ? g.get("isHide").getAsString() : "0");
			b.addProperty("options", g.has("options") ? g.get("options").getAsString() : "");
			JsonArray l = new JsonArray();
			l.add(b);
			o.add("groupInfoList", l);
		} else {
			return Reply.error(HttpURLConnection.HTTP_NOT_FOUND, "no such advisory path: " + op);
		}
		return Reply.json(o);
	}

	String blockName(String code) {
		for (JsonElement e : data.getAsJsonArray("blocks")) {
			if (e.getAsJsonObject().get("code").getAsString().equals(code)) return e.getAsJsonObject().get("name").getAsString();
		}
		return "";
	}

	// ------------------------------------------------------------------ helpers

	static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("errCode", 0);
		o.addProperty("errMsg", "");
		return o;
	}

	static String str(JsonObject q, String k) {
		return q.has(k) && !q.get(k).isJsonNull() ? q.get(k).getAsString() : "";
	}

	static int toInt(String s, int dflt) {
		try {
			return s == null ? dflt : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static String fileName(String path) {
		String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		return p.substring(p.lastIndexOf('/') + 1);
	}

	static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int e = kv.indexOf('=');
				if (e > 0) {
					q.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
