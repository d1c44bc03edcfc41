// Stand-in for the image library's request builder: keeps what it is given and builds a request that carries it.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.c;

public class ImageRequestBuilder {
    private final Uri sourceUri;
    private c resizeOptions;
    private a postprocessor;
    private boolean flag;

    private ImageRequestBuilder(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public static ImageRequestBuilder a(Uri uri) {
        return newBuilderWithSource(uri);
    }

    public ImageRequestBuilder setResizeOptions(c resizeOptions) {
        this.resizeOptions = resizeOptions;
        return this;
    }

    public ImageRequestBuilder a(c resizeOptions) {
        return setResizeOptions(resizeOptions);
    }

    public ImageRequestBuilder setPostprocessor(a postprocessor) {
        this.postprocessor = postprocessor;
        return this;
    }

    public ImageRequestBuilder a(a postprocessor) {
        return setPostprocessor(postprocessor);
    }

    public ImageRequestBuilder a(boolean flag) {
        this.flag = flag;
        return this;
    }

    public ImageRequest build() {
        return new ImageRequest(sourceUri, resizeOptions, postprocessor, flag);
    }

    public ImageRequest l() {
        return build();
    }
}
