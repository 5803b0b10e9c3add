package com.fennovik.commons.db;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The app servers' cookies (session, user_id ...), kept across starts in the prefs file CookiePrefsFile: one JSON
 * entry per cookie name with value, domain, path and expiry. Expired cookies are dropped when read.
 */
public class PersistentCookieStore implements CookieStore {
	private static final String PREFS = "CookiePrefsFile";
	private final SharedPreferences prefs;

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		if (cookie == null) return;
		try {
			JSONObject o = new JSONObject();
			o.put("value", cookie.getValue() == null ? "" : cookie.getValue());
			o.put("domain", cookie.getDomain() == null ? "" : cookie.getDomain());
			o.put("path", cookie.getPath() == null ? "/" : cookie.getPath());
			o.put("expiry", cookie.getExpiryDate() == null ? 0L : cookie.getExpiryDate().getTime());
			prefs.edit().putString(cookie.getName(), o.toString()).commit();
		} catch (Exception e) {
			// not kept
		}
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		List<Cookie> list = new ArrayList<Cookie>();
		long now = System.currentTimeMillis();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			try {
				JSONObject o = new JSONObject(String.valueOf(e.getValue()));
				long expiry = o.optLong("expiry", 0L);
				if (expiry != 0L && expiry < now) continue;
				BasicClientCookie c = new BasicClientCookie(e.getKey(), o.optString("value"));
				c.setDomain(o.optString("domain"));
				c.setPath(o.optString("path", "/"));
				if (expiry != 0L) c.setExpiryDate(new Date(expiry));
				list.add(c);
			} catch (Exception ex) {
				// a broken entry is skipped
			}
		}
		return list;
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean removed = false;
		SharedPreferences.Editor ed = prefs.edit();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			try {
				long expiry = new JSONObject(String.valueOf(e.getValue())).optLong("expiry", 0L);
				if (expiry != 0L && expiry < date.getTime()) {
					ed.remove(e.getKey());
					removed = true;
				}
			} catch (Exception ex) {
				ed.remove(e.getKey());
			}
		}
		ed.commit();
		return removed;
	}

	@Override
	public synchronized void clear() {
		prefs.edit().clear().commit();
	}

	/** The value of the cookie with that name; "" when there is none (or it expired). */
	public String getValue(String name) {
		for (Cookie c : getCookies()) {
			if (c.getName().equals(name)) return c.getValue();
		}
		return "";
	}
}
