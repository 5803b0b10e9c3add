/* Stand-in for the maker's trade server (server type 201), a part of the app server stand-in (loopback only). */
package com.fennovik.appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The trade paths under /api/trade/ as the trade H5 pages (kds519/view/ptjy) call them, form-encoded:
 * login (account, password) checked against the data set's "tradeAccounts", answering a session token;
 * holdings, orders (token) and order (token, code, side buy|sell, price, qty; a margin order also its fun);
 * cancel (token, id) withdraws an open order;
 * ipos, ipoSubscribe, ipoMine (token): new-share subscription.
 * Each account's orders are stored, starting with the filled ones of the data set. A new order fills at
 * once at the stock's latest price when its limit reaches that price, else it stays open. Cash and
 * holdings are computed from the orders: the account's cash less filled buys plus filled sells (open buys
 * hold back their limit amount, open sells their shares); holdings valued at the latest price.
 * Refusals are plain text: 401 wrong account or password, or no session; 400 a bad order, a buy beyond the
 * cash or a sell beyond the shares held.
 * The app hands the trade pages its trade address as https (its own rule): the stand-in answers https on
 * loopback too (listenTls), with a certificate for 127.0.0.1 it makes itself with the JDK's keytool.
 */
final class TradeBook {
	static final String FILLED = "已成";
	static final String OPEN = "已报";
	static final String CANCELLED = "已撤";

	private final AppServer server;
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, List<JsonObject>> orders = new HashMap<String, List<JsonObject>>();
	private int nextId = 1;

	TradeBook(AppServer server) {
		this.server = server;
	}

	private static final char[] PASS = "tradebook".toCharArray();
	private static KeyStore keys;

	/** The stand-in's own key and certificate (CN and IP 127.0.0.1), made once per run. */
	static synchronized KeyStore keys() throws IOException {
		if (keys != null) return keys;
		File f = File.createTempFile("tradebook", ".p12");
		f.delete();
		f.deleteOnExit();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "trade",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
				"-storetype", "PKCS12", "-keystore", f.getPath(), "-storepass", new String(PASS)).redirectErrorStream(true).start();
		try (InputStream in = new FileInputStream(waitFor(p, f))) {
			KeyStore k = KeyStore.getInstance("PKCS12");
			k.load(in, PASS);
			return keys = k;
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static File waitFor(Process p, File f) throws IOException {
		try {
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (p.waitFor() != 0) throw new IOException("keytool: " + out);
			return f;
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}

	/** The server's TLS context, with the stand-in's key. */
	static SSLContext tls() throws IOException {
		try {
			SSLContext c = SSLContext.getInstance("TLS");
			KeyManagerFactory k = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			k.init(keys(), PASS);
			c.init(k.getKeyManagers(), null, null);
			return c;
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Serves the handler over https on a free loopback port. */
	static HttpsServer listenTls(HttpHandler handler) throws IOException {
		HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(tls()));
		s.setExecutor(Executors.newFixedThreadPool(2));
		s.createContext("/", handler);
		s.start();
		return s;
	}

	/** The reply to /api/trade/op, or null for a path it does not serve. */
	synchronized AppServer.Reply handle(String op, AppServer.Request r) throws IOException {
		Map<String, String> f = AppServer.parseQuery(new String(r.body, StandardCharsets.UTF_8));
		f.putAll(r.query);
		if ("login".equals(op)) return login(f.get("account"), f.get("password"));
		if (!"holdings".equals(op) && !"orders".equals(op) && !"order".equals(op) && !"cancel".equals(op) && !op.startsWith("ipo")) return null;
		String account = sessions.get(String.valueOf(f.get("token")));
		if (account == null) return AppServer.Reply.error(HttpURLConnection.HTTP_UNAUTHORIZED, "请先登录");
		if ("order".equals(op)) return order(account, f);
		if ("cancel".equals(op)) return cancel(account, f.get("id"));
		if (op.startsWith("ipo")) return ipo(op, account, f);
		return AppServer.Reply.json("holdings".equals(op) ? holdings(account) : ordersOf(account));
	}

	private JsonObject accountData(String account) {
		for (JsonElement e : server.data.getAsJsonArray("tradeAccounts")) {
			if (e.getAsJsonObject().get("account").getAsString().equals(account)) return e.getAsJsonObject();
		}
		return null;
	}

	private AppServer.Reply login(String account, String password) {
		JsonObject a = account == null ? null : accountData(account);
		if (a == null || !a.get("password").getAsString().equals(password)) {
			return AppServer.Reply.error(HttpURLConnection.HTTP_UNAUTHORIZED, "资金账号或交易密码错误");
		}
		String token = UUID.randomUUID().toString();
		sessions.put(token, account);
		JsonObject o = AppServer.ok();
		o.addProperty("account", account);
		o.addProperty("name", a.get("name").getAsString());
		o.addProperty("token", token);
		return AppServer.Reply.json(o);
	}

	/** The account's orders, oldest first; the data set's orders are filled at their price. */
	private List<JsonObject> stored(String account) {
		List<JsonObject> list = orders.get(account);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			for (JsonElement e : accountData(account).getAsJsonArray("orders")) {
				JsonObject o = e.getAsJsonObject().deepCopy();
				o.addProperty("id", String.valueOf(nextId++));
				o.addProperty("name", server.find(o.get("code").getAsString(), 0).name);
				o.addProperty("status", FILLED);
				o.addProperty("fillPrice", o.get("price").getAsDouble());
				list.add(o);
			}
			orders.put(account, list);
		}
		return list;
	}

	/** Shares held per code from the filled orders: {qty, cost amount, shares held back by open sells}. */
	private Map<String, double[]> positions(String account) {
		Map<String, double[]> pos = new LinkedHashMap<String, double[]>();
		for (JsonObject o : stored(account)) {
			if (CANCELLED.equals(o.get("status").getAsString())) continue;
			String code = o.get("code").getAsString();
			double[] p = pos.get(code);
			if (p == null) pos.put(code, p = new double[3]);
			double qty = o.get("qty").getAsDouble();
			boolean buy = "buy".equals(o.get("side").getAsString());
			if (OPEN.equals(o.get("status").getAsString())) {
				if (!buy) p[2] += qty;
			} else if (buy) {
				p[0] += qty;
				p[1] += qty * o.get("fillPrice").getAsDouble();
			} else {
				p[1] -= p[0] == 0 ? 0 : p[1] / p[0] * qty;
				p[0] -= qty;
			}
		}
		return pos;
	}

	/** {cash, cash held back by open buys}. */
	private double[] cash(String account) {
		double[] c = {accountData(account).get("cash").getAsDouble(), 0};
		for (JsonObject o : stored(account)) {
			if (CANCELLED.equals(o.get("status").getAsString())) continue;
			double qty = o.get("qty").getAsDouble();
			boolean buy = "buy".equals(o.get("side").getAsString());
			if (OPEN.equals(o.get("status").getAsString())) {
				if (buy) c[1] += qty * o.get("price").getAsDouble();
			} else {
				c[0] += (buy ? -qty : qty) * o.get("fillPrice").getAsDouble();
			}
		}
		return c;
	}

	private JsonObject holdings(String account) {
		double[] c = cash(account);
		double value = 0;
		JsonArray rows = new JsonArray();
		for (Map.Entry<String, double[]> e : positions(account).entrySet()) {
			double[] p = e.getValue();
			if (p[0] <= 0) continue;
			AppServer.Stock s = server.find(e.getKey(), 0);
			JsonObject h = new JsonObject();
			h.addProperty("code", s.code);
			h.addProperty("name", s.name);
			h.addProperty("qty", (long) p[0]);
			h.addProperty("available", (long) (p[0] - p[2]));
			h.addProperty("cost", AppServer.f2(p[1] / p[0]));
			h.addProperty("price", AppServer.f2(s.zjcj));
			h.addProperty("value", AppServer.f2(p[0] * s.zjcj));
			h.addProperty("profit", AppServer.f2(p[0] * s.zjcj - p[1]));
			rows.add(h);
			value += p[0] * s.zjcj;
		}
		JsonObject o = AppServer.ok();
		o.addProperty("cash", AppServer.f2(c[0]));
		o.addProperty("available", AppServer.f2(c[0] - c[1]));
		o.addProperty("marketValue", AppServer.f2(value));
		o.addProperty("assets", AppServer.f2(c[0] + value));
		o.add("holdings", rows);
		return o;
	}

	private JsonObject ordersOf(String account) {
		JsonArray rows = new JsonArray();
		List<JsonObject> list = stored(account);
		for (int i = list.size() - 1; i >= 0; i--) rows.add(list.get(i));
		JsonObject o = AppServer.ok();
		o.add("orders", rows);
		return o;
	}

	private final Map<String, List<JsonObject>> subscriptions = new HashMap<String, List<JsonObject>>();

	/**
	 * New shares: ipos lists the day's ones of the data set's "ipo" (as the main screen's IPO reminder reads it);
	 * ipoSubscribe (code, qty) subscribes one of them once; ipoMine lists the account's subscriptions.
	 */
	private AppServer.Reply ipo(String op, String account, Map<String, String> f) {
		List<JsonObject> mine = subscriptions.computeIfAbsent(account, k -> new ArrayList<JsonObject>());
		JsonArray today = new JsonArray();
		for (JsonElement e : server.data.getAsJsonArray("ipo")) {
			JsonObject s = e.getAsJsonObject().deepCopy();
			if (s.remove("day").getAsInt() != 0) continue; // issued that many days from today
			s.addProperty("date", java.time.LocalDate.now().toString());
			today.add(s);
		}
		JsonObject o = AppServer.ok();
		if ("ipos".equals(op)) {
			o.add("ipos", today);
		} else if ("ipoMine".equals(op)) {
			JsonArray rows = new JsonArray();
			mine.forEach(rows::add);
			o.add("subscriptions", rows);
		} else if ("ipoSubscribe".equals(op)) {
			String code = String.valueOf(f.get("code")).trim();
			JsonObject share = null;
			for (JsonElement e : today) if (e.getAsJsonObject().get("code").getAsString().equals(code)) share = e.getAsJsonObject();
			if (share == null) return AppServer.Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, "今日无此新股：" + code);
			for (JsonObject x : mine) if (x.get("code").getAsString().equals(code)) return AppServer.Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, "已申购过：" + code);
			long qty;
			try {
				qty = Long.parseLong(f.get("qty").trim());
			} catch (RuntimeException e) {
				return AppServer.Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, "请输入申购数量");
			}
			if (qty <= 0 || qty % 500 != 0) return AppServer.Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, "申购数量须为500股的整数倍");
			JsonObject x = share.deepCopy();
			x.addProperty("qty", qty);
			x.addProperty("status", "已申购");
			mine.add(x);
			o.add("subscription", x);
		} else {
			return null;
		}
		return AppServer.Reply.json(o);
	}

	private AppServer.Reply order(String account, Map<String, String> f) {
		String code = String.valueOf(f.get("code")).trim();
		String side = String.valueOf(f.get("side"));
		AppServer.Stock s = server.find(code, 0);
		double price;
		long qty;
		try {
			price = Double.parseDouble(f.get("price").trim());
			qty = Long.parseLong(f.get("qty").trim());
		} catch (RuntimeException e) {
			return AppServer.Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, "请输入委托价格和数量");
		}
		if (s == null || s.type == 0) return AppServer.Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, "证券代码不存在：" + code);
		if (!"buy".equals(side) && !"sell".equals(side)) return AppServer.Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, "请选择买入或卖出");
		if (price <= 0 || qty <= 0) return AppServer.Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, "委托价格和数量须大于0");
		if (s.suspended) return AppServer.Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, s.name + "停牌，不能委托");
		boolean buy = "buy".equals(side);
		if (buy && qty % 100 != 0) return AppServer.Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, "买入数量须为100股的整数倍");
		if (buy) {
			double[] c = cash(account);
			if (price * qty > c[0] - c[1]) return AppServer.Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, "可用资金不足：可用 " + AppServer.f2(c[0] - c[1]));
		} else {
			double[] p = positions(account).get(s.code);
			long free = p == null ? 0 : (long) (p[0] - p[2]);
			if (qty > free) return AppServer.Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, "可卖数量不足：可卖 " + free + " 股");
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(nextId++));
		o.addProperty("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
		o.addProperty("code", s.code);
		o.addProperty("name", s.name);
		o.addProperty("side", side);
		if (f.get("fun") != null) o.addProperty("fun", f.get("fun")); // a margin order's function (KDS_RZRQ_*)
		o.addProperty("price", price);
		o.addProperty("qty", qty);
		boolean fills = buy ? price >= s.zjcj : price <= s.zjcj;
		o.addProperty("status", fills ? FILLED : OPEN);
		if (fills) o.addProperty("fillPrice", s.zjcj);
		stored(account).add(o);
		JsonObject reply = AppServer.ok();
		reply.add("order", o);
		return AppServer.Reply.json(reply);
	}

	/** Withdraws the account's open order: it holds back no cash or shares any more. */
	private AppServer.Reply cancel(String account, String id) {
		for (JsonObject o : stored(account)) {
			if (!o.get("id").getAsString().equals(id)) continue;
			if (!OPEN.equals(o.get("status").getAsString())) return AppServer.Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, "委托" + o.get("status").getAsString() + "，不能撤单");
			o.addProperty("status", CANCELLED);
			JsonObject reply = AppServer.ok();
			reply.add("order", o);
			return AppServer.Reply.json(reply);
		}
		return AppServer.Reply.error(HttpURLConnection.HTTP_BAD_REQUEST, "没有此委托：" + id);
	}
}
