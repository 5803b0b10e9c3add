package kds.szkingdom.commons.android.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the JSON page configs: a key holds an array of entries (objects); getJsonConfigInfo gives, per entry, the
 * values of the asked fields as texts (missing fields as ""). A missing key or broken text gives an empty list.
 */
public class JsonConfigsParser {

	public static List<Map<String, String>> getJsonConfigInfo(String json, String key, String[] fields) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (json == null || key == null || fields == null) return list;
		try {
			JSONArray arr = new JSONObject(json).optJSONArray(key);
			if (arr == null) return list;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.optJSONObject(i);
				if (o == null) continue;
				Map<String, String> m = new HashMap<String, String>();
				for (String f : fields) {
					Object v = o.opt(f);
					m.put(f, v == null || v == JSONObject.NULL ? "" : String.valueOf(v));
				}
				list.add(m);
			}
		} catch (Exception e) {
			// broken config: no entries
		}
		return list;
	}

	/** The text value of a top-level key; null when missing or the text is not JSON. */
	public static String getSimpleJson(String json, String key) {
		if (json == null) return null;
		try {
			Object v = new JSONObject(json).opt(key);
			return v == null || v == JSONObject.NULL ? null : String.valueOf(v);
		} catch (Exception e) {
			return null;
		}
	}
}
