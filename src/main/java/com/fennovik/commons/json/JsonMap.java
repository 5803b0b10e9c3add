package com.fennovik.commons.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object whose put never throws: a null name or a non-finite number is left out.
 */
public class JsonMap extends JSONObject {

	@Override
	public JSONObject put(String name, Object value) {
		try {
			return super.put(name, value);
		} catch (JSONException e) {
			return this;
		}
	}

	@Override
	public JSONObject put(String name, int value) {
		return put(name, Integer.valueOf(value));
	}

	@Override
	public JSONObject put(String name, long value) {
		return put(name, Long.valueOf(value));
	}

	@Override
	public JSONObject put(String name, boolean value) {
		return put(name, Boolean.valueOf(value));
	}

	@Override
	public JSONObject put(String name, double value) {
		return put(name, Double.valueOf(value));
	}
}
