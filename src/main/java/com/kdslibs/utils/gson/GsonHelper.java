package com.kdslibs.utils.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/** JSON to and from objects through Gson. */
public class GsonHelper {
	private static final Gson gson = new Gson();

	public static String objectToJson(Object obj) {
		return gson.toJson(obj);
	}

	public static Object objectFromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}

	/** Numbers come back as Double, as Gson maps them into Object values. */
	public static Map<String, Object> dataMapFromJson(String json) {
		return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
		}.getType());
	}
}
