// Stand-in for the image library's decoded-image info: a type only, no image is decoded here.
package com.facebook.imagepipeline.image;

public interface ImageInfo {
}
