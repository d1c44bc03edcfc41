// Stand-in for the image library's request builder: keeps what it is given and builds a request that carries it.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {
    private final Uri sourceUri;
    private ResizeOptions resizeOptions;
    private BasePostprocessor postprocessor;
    private boolean flag;

    private ImageRequestBuilder(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        this.resizeOptions = resizeOptions;
        return this;
    }

    public ImageRequestBuilder setPostprocessor(BasePostprocessor postprocessor) {
        this.postprocessor = postprocessor;
        return this;
    }

    public ImageRequestBuilder a(boolean flag) {
        this.flag = flag;
        return this;
    }

    /**
     * Nothing is checked here, so a null source URI passes. Fresco's builder throws when no source
     * is set.
     */
    public ImageRequest build() {
        return new ImageRequest(sourceUri, resizeOptions, postprocessor, flag);
    }
}
