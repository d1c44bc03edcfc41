// Stand-in for the image library's resize options: carries the target width and height.
package com.facebook.imagepipeline.common;

public class ResizeOptions extends c {

    public ResizeOptions(int width, int height) {
        super(width, height);
    }
}
