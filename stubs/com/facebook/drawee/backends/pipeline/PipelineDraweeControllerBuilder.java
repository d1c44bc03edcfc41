// Stand-in for the image library's controller builder: keeps what it is given and builds a controller that carries it; no image is fetched.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private ImageRequest imageRequest;
    private ImageRequest lowResImageRequest;
    private DraweeController oldController;
    private BaseControllerListener<?> controllerListener;

    public PipelineDraweeControllerBuilder setControllerListener(BaseControllerListener<?> listener) {
        this.controllerListener = listener;
        return this;
    }

    public PipelineDraweeControllerBuilder setLowResImageRequest(ImageRequest request) {
        this.lowResImageRequest = request;
        return this;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        this.imageRequest = request;
        return this;
    }

    public PipelineDraweeControllerBuilder setOldController(DraweeController controller) {
        this.oldController = controller;
        return this;
    }

    /**
     * The old controller is never passed on, so each build gives a new controller. Fresco's
     * builder reuses the old one when it can.
     */
    public AbstractDraweeController build() {
        return new AbstractDraweeController(imageRequest, lowResImageRequest, controllerListener);
    }
}
