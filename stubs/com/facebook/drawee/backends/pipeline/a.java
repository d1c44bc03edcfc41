// Stand-in for the image library's entry point under its shrunk name: hands out a builder and a pipeline factory whose disk cache is empty.
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class a {
    private static final ImagePipelineFactory factory = new ImagePipelineFactory();

    public static PipelineDraweeControllerBuilder a() {
        return new PipelineDraweeControllerBuilder();
    }

    public static ImagePipelineFactory b() {
        return factory;
    }
}
