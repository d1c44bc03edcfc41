// Stand-in for the image library's disk cache config under its shrunk name: its builder keeps the directory, name and sizes it is given.
package com.facebook.cache.disk;

import android.content.Context;

import java.io.File;

public class b {
    private final File baseDirectory;
    private final String directoryName;
    private final long maxCacheSize;
    private final long maxCacheSizeOnLowDiskSpace;
    private final long maxCacheSizeOnVeryLowDiskSpace;

    private b(Builder builder) {
        this.baseDirectory = builder.baseDirectory;
        this.directoryName = builder.directoryName;
        this.maxCacheSize = builder.maxCacheSize;
        this.maxCacheSizeOnLowDiskSpace = builder.maxCacheSizeOnLowDiskSpace;
        this.maxCacheSizeOnVeryLowDiskSpace = builder.maxCacheSizeOnVeryLowDiskSpace;
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        private File baseDirectory;
        private String directoryName;
        private long maxCacheSize;
        private long maxCacheSizeOnLowDiskSpace;
        private long maxCacheSizeOnVeryLowDiskSpace;

        public Builder a(File baseDirectory) {
            this.baseDirectory = baseDirectory;
            return this;
        }

        public Builder a(String directoryName) {
            this.directoryName = directoryName;
            return this;
        }

        public Builder a(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder b(long maxCacheSizeOnLowDiskSpace) {
            this.maxCacheSizeOnLowDiskSpace = maxCacheSizeOnLowDiskSpace;
            return this;
        }

        public Builder c(long maxCacheSizeOnVeryLowDiskSpace) {
            this.maxCacheSizeOnVeryLowDiskSpace = maxCacheSizeOnVeryLowDiskSpace;
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
