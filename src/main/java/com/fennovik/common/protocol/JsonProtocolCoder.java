/*
 * Turns a protocol object into JSON bytes and back by reflection over its public fields. encode
 * sends req_ fields through toJson, which expands arrays element by element and hands other
 * objects to the shared Gson. decode parses the reply and fills resp_ fields through fromJson and
 * scalar, as fillColumns does for named fields. Any parse or conversion failure there becomes a
 * ProtocolParserException with the cause kept.
 */
package com.fennovik.common.protocol;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

/**
 * The plain JSON coder, for protocols without a coder of their own. The request is a JSON
 * object of the protocol's public req_* fields (key: the name after "req_"); the reply is a JSON
 * object whose keys fill the resp_* fields of the same name after "resp_", and whose errCode and
 * errMsg fill serverErrCode and serverMsg. A reply that is a JSON array fills resp_list.
 * Protocols extending {@link JsonProtocol} also keep the whole reply.
 */
public class JsonProtocolCoder<T extends AProtocol> extends AProtocolCoder<T> {
	private static final Gson GSON = new Gson();

	@Override
	protected byte[] encode(T protocol) {
		JSONObject json = new JSONObject();
		try {
			// getFields sees public fields only, inherited ones included, so a non-public req_
			// field is never sent.
			for (Field f : protocol.getClass().getFields()) {
				if (Modifier.isStatic(f.getModifiers()) || !f.getName().startsWith("req_")) {
					continue;
				}
				Object v = f.get(protocol);
				// A null field is left out rather than sent as JSON null; req_userId goes under
				// "userId".
				if (v != null) {
					json.put(f.getName().substring(4), toJson(v));
				}
			}
		} catch (IllegalAccessException | JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static Object toJson(Object v) throws JSONException {
		if (v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof JSONArray
				|| v instanceof JSONObject) {
			return v;
		}
		if (v instanceof Character) {
			return v.toString();
		}
		// Primitive arrays too, through java.lang.reflect.Array: int[]{1,2} becomes [1,2], and
		// null elements become JSON null.
		if (v.getClass().isArray()) {
			JSONArray a = new JSONArray();
			for (int i = 0; i < Array.getLength(v); i++) {
				Object e = Array.get(v, i);
				a.put(e == null ? JSONObject.NULL : toJson(e));
			}
			return a;
		}
		// Gson's text is parsed back so the value nests as a structure, not a quoted string: a
		// List gives "[...]", a bean "{...}".
		String text = GSON.toJson(v);
		return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
	}

	@Override
	protected void decode(T protocol) throws ProtocolParserException {
		byte[] body = protocol.getResponseData();
		// A missing body becomes "", which does not parse as an object and so ends as a
		// ProtocolParserException.
		String text = body == null ? "" : new String(body, StandardCharsets.UTF_8).trim();
		try {
			JSONObject json;
			if (text.startsWith("[")) {
				json = new JSONObject().put("list", new JSONArray(text));
			} else {
				json = new JSONObject(text);
			}
			protocol.serverErrCode = json.optInt("errCode", protocol.serverErrCode);
			protocol.serverMsg = json.optString("errMsg", protocol.serverMsg);
			for (Field f : protocol.getClass().getFields()) {
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())
						|| !f.getName().startsWith("resp_")) {
					continue;
				}
				String key = f.getName().substring(5);
				// An absent or null key leaves the field unchanged.
				if (json.has(key) && !json.isNull(key)) {
					f.set(protocol, fromJson(json.get(key), f));
				}
			}
			// Runs after the field loop, so resp_json holds the whole reply even when the reply
			// has a "json" key the loop already wrote there.
			if (protocol instanceof JsonProtocol) {
				((JsonProtocol) protocol).resp_json = json;
			}
		} catch (JSONException | IllegalAccessException | RuntimeException e) {
			// RuntimeException is caught too, so a NumberFormatException from scalar or a Gson
			// parse error also becomes the checked exception.
			ProtocolParserException pe = new ProtocolParserException();
			pe.initCause(e);
			throw pe;
		}
	}

	/** Fills the named fields (not resp_ fields) of p from the same keys of its JSON reply. */
	protected static void fillColumns(AProtocol p, String... names) throws ProtocolParserException {
		byte[] body = p.getResponseData();
		try {
			// Unlike decode, only an object reply parses, a name that is not a public field fails
			// in getField, and a null key is converted: null for a String field, a parse failure
			// for a number.
			JSONObject json = new JSONObject(body == null ? "" : new String(body, StandardCharsets.UTF_8));
			for (String n : names) {
				if (json.has(n)) {
					Field f = p.getClass().getField(n);
					f.set(p, fromJson(json.get(n), f));
				}
			}
		} catch (JSONException | ReflectiveOperationException | RuntimeException e) {
			ProtocolParserException pe = new ProtocolParserException();
			pe.initCause(e);
			throw pe;
		}
	}

	private static Object fromJson(Object v, Field f) throws JSONException {
		Class<?> t = f.getType();
		// A boxed Integer for an int field is not an instance and goes on to scalar.
		if (t.isInstance(v)) {
			return v;
		}
		if (t.isArray() && v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			Class<?> c = t.getComponentType();
			Object arr = Array.newInstance(c, a.length());
			for (int i = 0; i < a.length(); i++) {
				Array.set(arr, i, scalar(a.get(i), c));
			}
			return arr;
		}
		if (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class) {
			return scalar(v, t);
		}
		// The generic type lets Gson fill a List<Foo> field with Foo items.
		return GSON.fromJson(v.toString(), f.getGenericType());
	}

	private static Object scalar(Object v, Class<?> c) {
		if (c == String.class) {
			return v == JSONObject.NULL ? null : v.toString();
		}
		if (c == boolean.class || c == Boolean.class) {
			// Text "1" or "true" is true, anything else false: number 1 gives true, 1.0 gives
			// "1.0" and so false, "TRUE" false.
			return v instanceof Boolean ? v : Boolean.valueOf("1".equals(v.toString()) || "true".equals(v.toString()));
		}
		if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
			// Numbers go through double and narrow: 3.9 into an int gives 3, text "12" gives 12.
			double d = v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString());
			if (c == int.class || c == Integer.class) return (int) d;
			// Longs skip the double so values above 2^53 keep every digit; text "5.0" fails in
			// Long.parseLong.
			if (c == long.class || c == Long.class) return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString());
			if (c == short.class || c == Short.class) return (short) d;
			if (c == byte.class || c == Byte.class) return (byte) d;
			if (c == float.class || c == Float.class) return (float) d;
			if (c == double.class || c == Double.class) return d;
			if (c == char.class) return v.toString().isEmpty() ? '\0' : v.toString().charAt(0);
		}
		return GSON.fromJson(v.toString(), c);
	}
}
