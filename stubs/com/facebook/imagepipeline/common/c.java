// Stand-in for the image library's resize options under their shrunk name: carries the target width and height.
package com.facebook.imagepipeline.common;

public class c {
    public final int width;
    public final int height;

    public c(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
