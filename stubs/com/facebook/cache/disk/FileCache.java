// Stand-in for the image library's disk cache: nothing is ever stored here, so every look-up answers null.
package com.facebook.cache.disk;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;

public class FileCache {

    public FileBinaryResource getResource(SimpleCacheKey key) {
        return null;
    }
}
