// Stand-in for the image library's supplier interface: get() hands out a value.
package com.facebook.common.internal;

public interface Supplier<T> {
    T get();
}
