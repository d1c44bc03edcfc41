// Stand-in for the image library's post-processor base: overridable hooks; nothing calls them here since no image loads.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

public abstract class BasePostprocessor {

    public String getName() {
        return getClass().getName();
    }

    public void process(Bitmap bitmap) {
    }
}
