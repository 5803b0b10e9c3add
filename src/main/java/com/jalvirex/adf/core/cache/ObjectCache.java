/*
 * Wraps a String-keyed map that is a plain hash map, or a LinkedHashMap keeping insertion order
 * when built with "ORDERLY" in any letter case; entries come in bulk from another cache or a map
 * and are removed by upper-cased key.
 */
package com.jalvirex.adf.core.cache;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ObjectCache {
    public static final String CACHE_NONE = "NONE";
    public static final String CACHE_ORDERLY = "ORDERLY";

    private HashMap<String, Object> cache = null;

    public ObjectCache() {
        cache = new HashMap<String, Object>();
    }

    public ObjectCache(String type) {
        // Calling equalsIgnoreCase on the constant means a null type simply falls through to the
        // hash map, as CACHE_NONE does.
        if (CACHE_ORDERLY.equalsIgnoreCase(type)) {
            cache = new LinkedHashMap<String, Object>();
        } else {
            cache = new HashMap<String, Object>();
        }
    }

    public void addCaches(ObjectCache caches) {
        // Copies every mapping of the other cache; keys already present take the incoming value.
        cache.putAll(caches.getCache());
    }
    
    /**
     * put all map to cache
     * @param cMap entries to add
     */
    public void addCaches(Map cMap) {
        cache.putAll(cMap);
    }

    /**
     * Returns the backing map itself, so changes through it affect this cache.
     */
    public Map getCache() {
        return cache;
    }

    public void remove(String key) {
        // The key is upper-cased first, so only an entry stored under an upper-case key is
        // removed; a null key throws NullPointerException.
        cache.remove(key.toUpperCase());
    }
}
