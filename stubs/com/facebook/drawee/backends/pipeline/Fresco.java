// Stand-in for the image library's entry point: initialize only keeps the config it is given; builders carry requests, nothing is fetched.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.d.h;

public class Fresco {
    private static Context context;
    private static h config;

    public static void initialize(Context context, h config) {
        Fresco.context = context;
        Fresco.config = config;
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    public static PipelineDraweeControllerBuilder a() {
        return newDraweeControllerBuilder();
    }
}
