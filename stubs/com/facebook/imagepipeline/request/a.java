// Stand-in for the image library's post-processor base under its shrunk name: overridable hooks; nothing calls them here since no image loads.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

public abstract class a {

    public String a() {
        return getClass().getName();
    }

    public void a(Bitmap bitmap) {
    }
}
