// Stand-in for the image library's simple cache key under its shrunk name: carries the key string.
package com.facebook.cache.common;

public class f {
    private final String key;

    public f(String key) {
        this.key = key;
    }
}
