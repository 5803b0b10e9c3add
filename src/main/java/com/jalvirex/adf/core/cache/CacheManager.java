/*
 * Holds one process-wide instance, built eagerly in the static initializer, which owns a
 * dictionary, an unordered object cache and an insertion-ordered object cache; callers reach the
 * unordered cache through getInstance().getCache().
 */
package com.jalvirex.adf.core.cache;

/**
 * 管理缓存、字典对象
 */
public final class CacheManager {
    private static CacheManager dataCache;
    private DataDictionary dataDictionary = null;
    private ObjectCache cache = null;
    private ObjectCache orderlyCache = null;

    static {
    	dataCache = null;
        // The instance is created when the class loads, so getInstance returns it without any lazy
        // check.
        dataCache = new CacheManager();
    }

    private CacheManager() {
        this.dataDictionary = new DataDictionary();
        cache = new ObjectCache();
        orderlyCache = new ObjectCache(ObjectCache.CACHE_ORDERLY);
    }

    public static CacheManager getInstance() {
        return dataCache;
    }

    public ObjectCache getCache() {
        return cache;
    }
}
