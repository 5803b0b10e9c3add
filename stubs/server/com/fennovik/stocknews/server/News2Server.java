/* Stand-in for the news 2.0 server paths of the app server (loopback only). */
package com.fennovik.stocknews.server;

import com.fennovik.appserver.AppServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The news 2.0 paths of the app server (server type 205), answered from news2-data.json beside
 * this file:
 * <ul>
 * <li>/api/news2/list?funType&amp;sinceId&amp;code&amp;dataType&amp;count&amp;direction - the items of a funType,
 * newest first, of the stock codes ("code_market", "code"+"market" or comma lists) and data type
 * asked; direction 1 gives the page after sinceId; "more" tells whether rows follow, "direction" which was asked.</li>
 * <li>/api/news2/detail?funType&amp;newsId - one article with its body.</li>
 * <li>/api/news2/topic?topic&amp;newsId - a topic's guidance, banner and sections.</li>
 * <li>/api/news2/tzrl?funType=G4 - the calendar: today's events and the later ones, dated from today.</li>
 * <li>/img/... - a small picture for any image path.</li>
 * </ul>
 * Relative addresses in the data (images, share links) are answered as addresses of this server.
 */
public class News2Server implements AppServer.Route {
	private final AppServer server;
	private final JsonObject data;

	public News2Server(AppServer server) {
		this.server = server;
		try {
			data = JsonParser.parseString(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds the news 2.0 paths to the server (once). */
	public static synchronized void install(AppServer server) {
		if (!installed.containsKey(server)) {
			installed.put(server, new News2Server(server));
			server.route(installed.get(server));
		}
	}

	/** The news 2.0 paths the server answers (installed by install). */
	public static synchronized News2Server of(AppServer server) {
		return installed.get(server);
	}

	private static final Map<AppServer, News2Server> installed = new IdentityHashMap<AppServer, News2Server>();

	/** Publishes an item (fields as in news2-data.json): the lists of its funTypes carry it from now on. */
	public synchronized void publish(JsonObject item) {
		data.getAsJsonArray("items").add(item);
	}

	static File dataFile() {
		String rel = "stubs/server/com/fennovik/stocknews/server/news2-data.json";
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

	@Override
	public AppServer.Reply handle(AppServer.Request r) throws IOException {
		String p = r.path;
		if (p.startsWith("/api/news2/list")) return list(r.query);
		if (p.startsWith("/api/news2/detail")) return detail(r.query.get("newsId"));
		if (p.startsWith("/api/news2/topic")) return topic(r.query.get("topic"));
		if (p.startsWith("/api/news2/tzrl")) return calendar();
		if (p.startsWith("/img/")) return image(p);
		return null;
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("errCode", 0);
		o.addProperty("errMsg", "");
		return o;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private synchronized List<JsonObject> items() {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("items")) {
			items.add(e.getAsJsonObject());
		}
		return items;
	}

	private JsonObject find(String newsId) {
		for (JsonObject item : items()) {
			if (str(item, "newsId").equals(newsId)) {
				return item;
			}
		}
		return null;
	}

	/** The codes asked: "600000_1", "6000001" (code + market) or lists of either; plain codes kept. */
	static Set<String> codes(String asked) {
		Set<String> codes = new HashSet<String>();
		if (asked == null) {
			return codes;
		}
		for (String c : asked.split("[,;|]")) {
			c = c.trim();
			if (c.isEmpty()) {
				continue;
			}
			if (c.contains("_")) {
				codes.add(c.substring(0, c.indexOf('_')));
			} else if (c.length() == 7) {
				codes.add(c.substring(0, 6));
			} else {
				codes.add(c);
			}
		}
		return codes;
	}

	private boolean has(JsonObject item, String funType) {
		for (JsonElement f : item.getAsJsonArray("funTypes")) {
			if (f.getAsString().equals(funType)) {
				return true;
			}
		}
		return false;
	}

	private AppServer.Reply list(Map<String, String> q) {
		String funType = q.get("funType") == null ? "" : q.get("funType");
		Set<String> codes = codes(q.get("code"));
		String dataType = q.get("dataType") == null ? "" : q.get("dataType");
		int count = toInt(q.get("count"), 20);
		int direction = toInt(q.get("direction"), 0);
		String sinceId = q.get("sinceId") == null ? "" : q.get("sinceId");

		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject item : items()) {
			if (!has(item, funType)) {
				continue;
			}
			String code = str(item, "code");
			String plain = code.contains("_") ? code.substring(0, code.indexOf('_')) : code;
			if (!codes.isEmpty() && !codes.contains(plain)) {
				continue;
			}
			if (!dataType.isEmpty() && !dataType.equals(str(item, "dataType"))) {
				continue;
			}
			all.add(item);
		}
		Collections.sort(all, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				int c = str(b, "time").compareTo(str(a, "time"));
				return c != 0 ? c : str(b, "newsId").compareTo(str(a, "newsId"));
			}
		});
		int start = 0;
		if (direction == 1 && !sinceId.isEmpty()) {
			start = all.size();
			for (int i = 0; i < all.size(); i++) {
				if (str(all.get(i), "newsId").equals(sinceId)) {
					start = i + 1;
					break;
				}
			}
		}
		int end = Math.min(all.size(), start + Math.max(0, count));
		JsonArray list = new JsonArray();
		for (int i = start; i < end; i++) {
			list.add(row(all.get(i), funType));
		}
		JsonObject o = ok();
		o.add("list", list);
		o.addProperty("more", end < all.size());
		o.addProperty("direction", direction);
		return AppServer.Reply.json(o);
	}

	private String abs(String path) {
		return path.startsWith("/") ? server.address() + path : path;
	}

	private JsonObject row(JsonObject item, String funType) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "newsId", "title", "digest", "source", "time", "layout", "newsType", "topic", "code", "name",
				"descrip", "important" }) {
			if (item.has(k)) {
				o.addProperty(k, str(item, k));
			}
		}
		for (String k : new String[] { "imgsrc1", "imgsrc2", "imgsrc3" }) {
			if (item.has(k)) {
				o.addProperty(k, abs(str(item, k)));
			}
		}
		if (funType != null) {
			o.addProperty("funType", funType);
		}
		return o;
	}

	private AppServer.Reply detail(String newsId) {
		JsonObject item = find(newsId);
		if (item == null) {
			JsonObject o = new JsonObject();
			o.addProperty("errCode", 1);
			o.addProperty("errMsg", "资讯不存在");
			return AppServer.Reply.json(o);
		}
		JsonObject o = ok();
		o.addProperty("newsId", newsId);
		for (String k : new String[] { "title", "digest", "source", "time", "contsCode", "videoWidth", "videoHeight" }) {
			o.addProperty(k, str(item, k));
		}
		for (String k : new String[] { "shareUrl", "pdfUrl", "videoUrl", "videoImageUrl" }) {
			o.addProperty(k, item.has(k) ? abs(str(item, k)) : "");
		}
		o.addProperty("body", str(item, "body").replace("src=\"/", "src=\"" + server.address() + "/"));
		return AppServer.Reply.json(o);
	}

	private AppServer.Reply topic(String topic) {
		JsonObject t = data.getAsJsonObject("topics").getAsJsonObject(topic == null ? "" : topic);
		if (t == null) {
			JsonObject o = new JsonObject();
			o.addProperty("errCode", 1);
			o.addProperty("errMsg", "专题不存在");
			return AppServer.Reply.json(o);
		}
		JsonObject o = ok();
		o.addProperty("guidance", str(t, "guidance"));
		o.addProperty("banner", abs(str(t, "banner")));
		JsonArray sections = new JsonArray();
		for (JsonElement e : t.getAsJsonArray("sections")) {
			JsonObject s = e.getAsJsonObject();
			JsonObject section = new JsonObject();
			section.addProperty("select", str(s, "select"));
			JsonArray rows = new JsonArray();
			for (JsonElement id : s.getAsJsonArray("newsIds")) {
				JsonObject item = find(id.getAsString());
				if (item != null) {
					rows.add(row(item, null));
				}
			}
			section.add("list", rows);
			sections.add(section);
		}
		o.add("sections", sections);
		return AppServer.Reply.json(o);
	}

	/** Events dated today + dayOffset; offset 0 is today's, later ones the others. */
	private AppServer.Reply calendar() {
		JsonArray today = new JsonArray();
		JsonArray later = new JsonArray();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		for (JsonElement e : data.getAsJsonArray("calendar")) {
			JsonObject ev = e.getAsJsonObject();
			int offset = ev.get("dayOffset").getAsInt();
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, offset);
			JsonObject row = new JsonObject();
			row.addProperty("title", str(ev, "title"));
			row.addProperty("code", str(ev, "code"));
			row.addProperty("descrip", str(ev, "descrip"));
			row.addProperty("time", day.format(c.getTime()) + " " + str(ev, "hour") + ":00");
			(offset == 0 ? today : later).add(row);
		}
		JsonObject o = ok();
		o.add("today", today);
		o.add("else", later);
		return AppServer.Reply.json(o);
	}

	/** A small picture whose colour follows the path, so different images look different. */
	private AppServer.Reply image(String path) throws IOException {
		BufferedImage img = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x808080 | (path.hashCode() & 0x7f7f7f);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 12; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new AppServer.Reply(HttpURLConnection.HTTP_OK, out.toByteArray(), "image/png");
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}
}
