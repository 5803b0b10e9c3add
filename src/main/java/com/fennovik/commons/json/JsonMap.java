package com.fennovik.commons.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object built key by key (null values are left out); toString gives the JSON text.
 */
public class JsonMap {
	protected final JSONObject json = new JSONObject();

	public JsonMap put(String key, Object value) {
		try {
			json.putOpt(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	public JsonMap put(String key, int value) {
		return put(key, Integer.valueOf(value));
	}

	public JsonMap put(String key, long value) {
		return put(key, Long.valueOf(value));
	}

	public JsonMap put(String key, boolean value) {
		return put(key, Boolean.valueOf(value));
	}

	public JSONObject toJSONObject() {
		return json;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
