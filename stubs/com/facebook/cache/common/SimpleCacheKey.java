// Stand-in for the image library's simple cache key: carries the key string.
package com.facebook.cache.common;

public class SimpleCacheKey {
    private final String key;

    public SimpleCacheKey(String key) {
        this.key = key;
    }
}
