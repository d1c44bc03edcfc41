// Stand-in for the image library's disk cache config: its builder keeps the directory, name and sizes it is given.
package com.facebook.cache.disk;

import android.content.Context;

import java.io.File;

public class DiskCacheConfig {
    private final File baseDirectory;
    private final String directoryName;
    private final long maxCacheSize;
    private final long maxCacheSizeOnLowDiskSpace;
    private final long maxCacheSizeOnVeryLowDiskSpace;

    private DiskCacheConfig(Builder builder) {
        this.baseDirectory = builder.baseDirectory;
        this.directoryName = builder.directoryName;
        this.maxCacheSize = builder.maxCacheSize;
        this.maxCacheSizeOnLowDiskSpace = builder.maxCacheSizeOnLowDiskSpace;
        this.maxCacheSizeOnVeryLowDiskSpace = builder.maxCacheSizeOnVeryLowDiskSpace;
    }

    /**
     * The context is ignored, so any field left unset stays null or zero. Fresco's builder instead
     * uses the context for defaults, such as the app's cache directory.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private File baseDirectory;
        private String directoryName;
        private long maxCacheSize;
        private long maxCacheSizeOnLowDiskSpace;
        private long maxCacheSizeOnVeryLowDiskSpace;

        public Builder setBaseDirectoryPath(File baseDirectory) {
            this.baseDirectory = baseDirectory;
            return this;
        }

        public Builder setBaseDirectoryName(String directoryName) {
            this.directoryName = directoryName;
            return this;
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder setMaxCacheSizeOnLowDiskSpace(long maxCacheSizeOnLowDiskSpace) {
            this.maxCacheSizeOnLowDiskSpace = maxCacheSizeOnLowDiskSpace;
            return this;
        }

        public Builder setMaxCacheSizeOnVeryLowDiskSpace(long maxCacheSizeOnVeryLowDiskSpace) {
            this.maxCacheSizeOnVeryLowDiskSpace = maxCacheSizeOnVeryLowDiskSpace;
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}
