/*
 * Holds a map from string keys to arrays of dictionary items and renders it as JSON-like text.
 */
package com.jalvirex.adf.core.cache;

import java.util.HashMap;

public class DataDictionary {
    private HashMap<String, DictionaryItem[]> dictionary = null;

    public DataDictionary() {
        this.dictionary = new HashMap<String, DictionaryItem[]>();
    }

    public String toString() {
        StringBuilder jsonResult = new StringBuilder(256);
        jsonResult.append("{");
        // Keys come out in HashMap iteration order, not insertion order; an empty dictionary
        // yields "{}".
        for (String key : dictionary.keySet()) {
        	jsonResult.append("\"" + key + "\":[");
            DictionaryItem[] values = dictionary.get(key);
            for (DictionaryItem item : values) {
            	// Each item's text comes from its own toString.
            	jsonResult.append(item);
            }
            jsonResult.append("],");
        }
        jsonResult.append("}");
        return jsonResult.toString();
    }
}
