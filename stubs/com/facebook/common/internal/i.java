// Stand-in for the image library's supplier interface under its shrunk name: b() hands out a value.
package com.facebook.common.internal;

public interface i {
    Object b();
}
