// Stand-in for the image library's pipeline config under its shrunk name: its builder keeps the memory cache supplier and disk cache config it is given.
package com.facebook.imagepipeline.d;

import android.content.Context;

import com.facebook.cache.disk.b;
import com.facebook.common.internal.i;

public class h {
    private final i memoryCacheParamsSupplier;
    private final b mainDiskCacheConfig;

    private h(Builder builder) {
        this.memoryCacheParamsSupplier = builder.memoryCacheParamsSupplier;
        this.mainDiskCacheConfig = builder.mainDiskCacheConfig;
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        private i memoryCacheParamsSupplier;
        private b mainDiskCacheConfig;

        public Builder a(i supplier) {
            this.memoryCacheParamsSupplier = supplier;
            return this;
        }

        public Builder a(b diskCacheConfig) {
            this.mainDiskCacheConfig = diskCacheConfig;
            return this;
        }

        public h b() {
            return new h(this);
        }
    }
}
