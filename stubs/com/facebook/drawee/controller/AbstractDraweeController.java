// Stand-in for the image library's controller: here it only carries the requests and listener the builder was given.
package com.facebook.drawee.controller;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Concrete here; in Fresco this class is abstract.
 */
public class AbstractDraweeController implements DraweeController {
    private final ImageRequest imageRequest;
    private final ImageRequest lowResImageRequest;
    private final BaseControllerListener<?> controllerListener;

    public AbstractDraweeController(ImageRequest imageRequest, ImageRequest lowResImageRequest,
            BaseControllerListener<?> controllerListener) {
        this.imageRequest = imageRequest;
        this.lowResImageRequest = lowResImageRequest;
        this.controllerListener = controllerListener;
    }
}
