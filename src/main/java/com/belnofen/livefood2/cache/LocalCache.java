/*
 * Contract for a string cache keyed by string: a lookup, a put that reports success, and a key
 * test.
 */
package com.belnofen.livefood2.cache;

public interface LocalCache {
    
    public String get(final String key);
    
    public boolean put(final String key, final String content);
    
    public boolean containsKey(final String key);
    
}
