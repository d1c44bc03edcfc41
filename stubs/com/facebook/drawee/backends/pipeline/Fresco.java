// Stand-in for the image library's entry point: initialize only keeps the config it is given; it hands out builders, which carry requests (nothing is fetched), and a pipeline factory whose disk cache is empty.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class Fresco {
    private static final ImagePipelineFactory factory = new ImagePipelineFactory();
    private static Context context;
    private static ImagePipelineConfig config;

    public static void initialize(Context context, ImagePipelineConfig config) {
        Fresco.context = context;
        Fresco.config = config;
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    /**
     * Works before initialize, unlike Fresco, which throws then.
     */
    public static ImagePipelineFactory getImagePipelineFactory() {
        return factory;
    }
}
