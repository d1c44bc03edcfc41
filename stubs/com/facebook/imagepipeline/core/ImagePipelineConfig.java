// Stand-in for the image library's pipeline config: its builder keeps the memory cache supplier and disk cache config it is given.
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class ImagePipelineConfig {
    private final Supplier<MemoryCacheParams> memoryCacheParamsSupplier;
    private final DiskCacheConfig mainDiskCacheConfig;

    private ImagePipelineConfig(Builder builder) {
        this.memoryCacheParamsSupplier = builder.memoryCacheParamsSupplier;
        this.mainDiskCacheConfig = builder.mainDiskCacheConfig;
    }

    /**
     * The context is dropped and build fills in nothing, so unset values stay null. Fresco's
     * config takes defaults from the context instead.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private Supplier<MemoryCacheParams> memoryCacheParamsSupplier;
        private DiskCacheConfig mainDiskCacheConfig;

        public Builder setBitmapMemoryCacheParamsSupplier(Supplier<MemoryCacheParams> supplier) {
            this.memoryCacheParamsSupplier = supplier;
            return this;
        }

        public Builder setMainDiskCacheConfig(DiskCacheConfig diskCacheConfig) {
            this.mainDiskCacheConfig = diskCacheConfig;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
