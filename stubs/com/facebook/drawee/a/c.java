// Stand-in for the image library's controller listener under its shrunk name: callbacks with empty bodies; nothing calls them here since no image loads.
package com.facebook.drawee.a;

import android.graphics.drawable.Animatable;

public class c<T> {

    public void a(String id, T imageInfo, Animatable animatable) {
    }

    public void a(String id, Throwable throwable) {
    }
}
