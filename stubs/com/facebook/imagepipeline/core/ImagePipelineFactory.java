// Stand-in for the image library's pipeline factory: gives the main disk cache, which is empty here.
package com.facebook.imagepipeline.core;

import com.facebook.cache.disk.FileCache;

public class ImagePipelineFactory {
    private final FileCache mainFileCache = new FileCache();

    public FileCache getMainFileCache() {
        return mainFileCache;
    }
}
