// Stand-in for the image library's image request: carries the URI, resize options, post-processor and flag it was built with.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequest {
    private final Uri sourceUri;
    private final ResizeOptions resizeOptions;
    private final BasePostprocessor postprocessor;
    private final boolean flag;

    ImageRequest(Uri sourceUri, ResizeOptions resizeOptions, BasePostprocessor postprocessor, boolean flag) {
        this.sourceUri = sourceUri;
        this.resizeOptions = resizeOptions;
        this.postprocessor = postprocessor;
        this.flag = flag;
    }

    public static ImageRequest fromUri(Uri uri) {
        return uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri).build();
    }
}
