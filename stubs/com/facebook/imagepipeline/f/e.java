// Stand-in for the image library's decoded-image info under its shrunk name: a type only, no image is decoded here.
package com.facebook.imagepipeline.f;

public interface e {
}
