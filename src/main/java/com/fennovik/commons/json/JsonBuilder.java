package com.fennovik.commons.json;

/**
 * Builds a JSON request body key by key (same as JsonMap).
 */
public class JsonBuilder extends JsonMap {

	@Override
	public JsonBuilder put(String key, Object value) {
		super.put(key, value);
		return this;
	}
}
