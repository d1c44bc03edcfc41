// Stand-in for the image library's controller builder: keeps what it is given and builds a controller that carries it; no image is fetched.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private ImageRequest imageRequest;
    private ImageRequest lowResImageRequest;
    private DraweeController oldController;
    private com.facebook.drawee.a.c<?> controllerListener;

    public PipelineDraweeControllerBuilder setControllerListener(com.facebook.drawee.a.c<?> listener) {
        this.controllerListener = listener;
        return this;
    }

    public PipelineDraweeControllerBuilder a(com.facebook.drawee.a.c<?> listener) {
        return setControllerListener(listener);
    }

    public PipelineDraweeControllerBuilder setLowResImageRequest(ImageRequest request) {
        this.lowResImageRequest = request;
        return this;
    }

    public PipelineDraweeControllerBuilder c(ImageRequest request) {
        return setLowResImageRequest(request);
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        this.imageRequest = request;
        return this;
    }

    public PipelineDraweeControllerBuilder b(ImageRequest request) {
        return setImageRequest(request);
    }

    public PipelineDraweeControllerBuilder setOldController(DraweeController controller) {
        this.oldController = controller;
        return this;
    }

    public PipelineDraweeControllerBuilder a(DraweeController controller) {
        return setOldController(controller);
    }

    public AbstractDraweeController build() {
        return new AbstractDraweeController(imageRequest, lowResImageRequest, controllerListener);
    }

    public AbstractDraweeController j() {
        return build();
    }
}
