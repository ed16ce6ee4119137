/*
 * Two-level string cache: reads check the memory cache and fall back to disk on a miss, while
 * writes go to both. A single instance is shared, built for whichever directory the first
 * getInstance call passes.
 */
package com.belnofen.livefood2.cache;

public class CacheFetcher implements LocalCache {

    private static CacheFetcher instance;
    private MemoryLocalCache mMemoryLocalCache = new MemoryLocalCache();
    private DiskLocalCache mDiskLocalCache;

    private CacheFetcher(final String cacheDir) {
        mDiskLocalCache = new DiskLocalCache(cacheDir);
    }

    /**
     * The cacheDir of the first call wins; every later argument is ignored.
     */
    public static CacheFetcher getInstance(final String cacheDir) {
        if (null == instance)
            instance = new CacheFetcher(cacheDir);
        return instance;
    }

    public String get(final String key) {
        String result = mMemoryLocalCache.get(key);
        // An empty string counts as a miss, so a stored empty value also falls through to disk; a
        // disk hit is not copied back into memory.
        if (result.equals("")) {
            result = mDiskLocalCache.get(key);
        }
        return result;
    }

    public boolean put(final String key, final String content) {
        boolean memResult = mMemoryLocalCache.put(key, content);
        boolean diskResult = mDiskLocalCache.put(key, content);

        // Both puts have already run; since the memory put always returns true, this result is
        // always true even when the disk write fails.
        return memResult | diskResult;
    }

    public boolean containsKey(final String key) {
        return mMemoryLocalCache.containsKey(key) || mDiskLocalCache.containsKey(key);
    }
}
