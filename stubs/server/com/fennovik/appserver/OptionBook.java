/* Stand-in for the maker's app server (loopback only; started by the tests and the start run). */
package com.fennovik.appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The stock options of the data set ("options"): underlyings with their expiry dates, and for each
 * expiry a chain of strikes around the underlying's previous close. Contracts are priced by
 * intrinsic value plus a time value growing with the square root of the days left, to 0.001 yuan.
 * Option prices go on the wire in tenths of that (the app divides option prices by 10).
 */
final class OptionBook {
	/** The option market id (ProtocolUtils.MARKET_OPTION). */
	static final int MARKET = 9;
	/** The stock type the option pages put into the detail bundle. */
	static final int TYPE = 519;
	private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;

	private final AppServer server;
	private final JsonObject book;

	OptionBook(AppServer server) {
		this.server = server;
		this.book = server.data.getAsJsonObject("options");
	}

	/** One contract of a chain. */
	static final class Contract {
		AppServer.Stock underlying;
		String expiry, code, name;
		boolean call;
		double strike, price, lastClose;
		int volume, position;
	}

	/** The underlyings that have options, in the data set's order. */
	List<AppServer.Stock> underlyings() {
		List<AppServer.Stock> out = new ArrayList<AppServer.Stock>();
		for (JsonElement e : book.getAsJsonArray("underlyings")) {
			JsonObject u = e.getAsJsonObject();
			AppServer.Stock s = server.find(u.get("code").getAsString(), u.get("market").getAsInt());
			if (s != null) {
				out.add(s);
			}
		}
		return out;
	}

	/** Expiry dates (yyyyMMdd) of an underlying as the data set lists them; none if it has no options. */
	String[] expiries(AppServer.Stock s) {
		JsonObject u = entry(s);
		if (u == null) {
			return new String[0];
		}
		JsonArray a = u.getAsJsonArray("expiries");
		String[] out = new String[a.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = a.get(i).getAsString();
		}
		return out;
	}

	/** Days from the trade date to each expiry. */
	String[] daysLeft(String[] expiries) {
		String[] out = new String[expiries.length];
		for (int i = 0; i < out.length; i++) {
			out[i] = String.valueOf(days(expiries[i]));
		}
		return out;
	}

	long days(String expiry) {
		LocalDate trade = LocalDate.parse(book.get("tradeDate").getAsString(), YMD);
		return ChronoUnit.DAYS.between(trade, LocalDate.parse(expiry, YMD));
	}

	/** The chain of an underlying for one expiry (yyyyMMdd): [strike][0 call, 1 put]; empty if not listed. */
	List<Contract[]> chain(AppServer.Stock s, String expiry) {
		List<Contract[]> rows = new ArrayList<Contract[]>();
		String[] expiries = expiries(s);
		int e = -1;
		for (int i = 0; i < expiries.length; i++) {
			if (expiries[i].equals(expiry)) {
				e = i;
			}
		}
		if (e < 0) {
			return rows;
		}
		int u = underlyings().indexOf(s);
		int n = book.get("strikes").getAsInt();
		double step = book.get("strikeStep").getAsDouble();
		double time = s.zrsp * 0.02 * Math.sqrt(Math.max(1, days(expiry)) / 30.0);
		for (int k = 0; k < n; k++) {
			double strike = Math.round(s.zrsp * (1 + (k - n / 2) * step) * 100) / 100.0;
			Contract c = contract(s, expiry, true, strike, Math.max(0, s.zjcj - strike) + time,
					Math.max(0, s.zrsp - strike) + time);
			Contract p = contract(s, expiry, false, strike, Math.max(0, strike - s.zjcj) + time,
					Math.max(0, strike - s.zrsp) + time);
			c.code = String.valueOf(10000000 + u * 1000 + e * 100 + k * 2);
			p.code = String.valueOf(10000000 + u * 1000 + e * 100 + k * 2 + 1);
			rows.add(new Contract[] {c, p});
		}
		return rows;
	}

	private static Contract contract(AppServer.Stock s, String expiry, boolean call, double strike, double price,
			double lastClose) {
		Contract c = new Contract();
		c.underlying = s;
		c.expiry = expiry;
		c.call = call;
		c.strike = strike;
		c.price = Math.round(price * 1000) / 1000.0;
		c.lastClose = Math.round(lastClose * 1000) / 1000.0;
		c.volume = (int) (1000 / (c.price + 0.1));
		c.position = (int) (5000 / (c.price + 0.1));
		c.name = s.name + (call ? "购" : "沽") + Integer.parseInt(expiry.substring(4, 6)) + "月"
				+ Math.round(strike * 1000);
		return c;
	}

	/** Every contract of every underlying and expiry, as list rows of the option market (prices in tenths). */
	List<AppServer.Stock> contracts() {
		List<AppServer.Stock> out = new ArrayList<AppServer.Stock>();
		for (AppServer.Stock s : underlyings()) {
			for (String expiry : expiries(s)) {
				for (Contract[] row : chain(s, expiry)) {
					for (Contract c : row) {
						JsonObject o = new JsonObject();
						o.addProperty("market", MARKET);
						o.addProperty("type", TYPE);
						o.addProperty("code", c.code);
						o.addProperty("name", c.name);
						o.addProperty("pinyin", c.code);
						o.addProperty("zrsp", c.lastClose * 10);
						o.addProperty("jrkp", c.lastClose * 10);
						o.addProperty("zgcj", Math.max(c.price, c.lastClose) * 10);
						o.addProperty("zdcj", Math.min(c.price, c.lastClose) * 10);
						o.addProperty("zjcj", c.price * 10);
						o.addProperty("cjss", c.volume);
						o.addProperty("cjje", Math.round(c.volume * c.price * 10000));
						o.addProperty("hsl", 0);
						o.addProperty("syl", 0);
						out.add(new AppServer.Stock(o));
					}
				}
			}
		}
		return out;
	}

	/** The T-quote reply OptionQuoteCoder reads: the underlying, then {"optionData": chain}; [] for an unknown underlying. */
	JsonArray tQuote(String code, int market, int date) {
		JsonArray out = new JsonArray();
		AppServer.Stock s = server.find(code, market);
		if (s == null) {
			return out;
		}
		JsonObject head = new JsonObject();
		head.addProperty("stock_name", s.name);
		head.addProperty("stock_code", s.code);
		head.addProperty("cur_price", String.format("%.2f", s.zjcj));
		head.addProperty("change_percent", String.format("%.2f", s.zdf()));
		out.add(head);
		JsonArray chain = new JsonArray();
		for (Contract[] row : chain(s, String.valueOf(date))) {
			JsonObject o = new JsonObject();
			side(o, "C_", row[0]);
			side(o, "P_", row[1]);
			o.addProperty("ExercisePrice", String.format("%.4f", row[0].strike * 10));
			chain.add(o);
		}
		JsonObject data = new JsonObject();
		data.add("optionData", chain);
		out.add(data);
		return out;
	}

	private static void side(JsonObject row, String side, Contract c) {
		row.addProperty(side + "cur_price", String.format("%.4f", c.price * 10));
		row.addProperty(side + "last_close_price", String.format("%.4f", c.lastClose * 10));
		row.addProperty(side + "change_percent", String.format("%.2f", (c.price - c.lastClose) / c.lastClose * 100));
		row.addProperty(side + "buy_1_price", String.format("%.4f", (c.price - 0.001) * 10));
		row.addProperty(side + "sell_1_price", String.format("%.4f", (c.price + 0.001) * 10));
		row.addProperty(side + "buy_1_volume", String.valueOf(c.position / 50));
		row.addProperty(side + "sell_1_volume", String.valueOf(c.position / 40));
		row.addProperty(side + "total_volume", String.valueOf(c.volume));
		row.addProperty(side + "TotalLongPosition", String.valueOf(c.position));
		row.addProperty(side + "stock_code", c.code);
		row.addProperty(side + "stock_market", String.valueOf(MARKET));
	}

	private JsonObject entry(AppServer.Stock s) {
		for (JsonElement e : book.getAsJsonArray("underlyings")) {
			JsonObject u = e.getAsJsonObject();
			if (u.get("code").getAsString().equals(s.code) && u.get("market").getAsInt() == s.market) {
				return u;
			}
		}
		return null;
	}
}
