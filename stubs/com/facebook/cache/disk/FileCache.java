// Stand-in for the image library's disk cache: nothing is ever stored here, so every look-up answers null.
package com.facebook.cache.disk;

import com.facebook.cache.common.f;

public class FileCache {

    public com.facebook.a.b a(f key) {
        return null;
    }
}
