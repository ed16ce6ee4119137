/*
 * In-memory cache backed by a WeakHashMap, so an entry can vanish once its key string is no longer
 * strongly referenced elsewhere. A miss returns "", the same sentinel that DiskLocalCache uses.
 */
package com.belnofen.livefood2.cache;

import java.util.Map;
import java.util.WeakHashMap;

public class MemoryLocalCache implements LocalCache {

    private Map<String, String> mCache;
    
    public MemoryLocalCache() {
        mCache = new WeakHashMap<String, String>();
    }
    
    @Override
    public String get(final String key) {
        // Checking the key first keeps a miss as "" rather than null.
        return mCache.containsKey(key) ? mCache.get(key) : "";
    }

    @Override
    public boolean put(String key, String content) {
        mCache.put(key, content);
        return true;
    }

    @Override
    public boolean containsKey(String key) {
        return mCache.containsKey(key);
    }

}
