// Stand-in for the image library's controller: here it only carries the requests and listener the builder was given.
package com.facebook.drawee.controller;

import com.facebook.imagepipeline.request.ImageRequest;

public class AbstractDraweeController extends com.facebook.drawee.a.a {
    private final ImageRequest imageRequest;
    private final ImageRequest lowResImageRequest;
    private final com.facebook.drawee.a.c<?> controllerListener;

    public AbstractDraweeController(ImageRequest imageRequest, ImageRequest lowResImageRequest,
            com.facebook.drawee.a.c<?> controllerListener) {
        this.imageRequest = imageRequest;
        this.lowResImageRequest = lowResImageRequest;
        this.controllerListener = controllerListener;
    }
}
