// Stand-in for the image library's controller listener: callbacks with empty bodies; nothing calls them here since no image loads.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class BaseControllerListener<T> {

    public void onFinalImageSet(String id, T imageInfo, Animatable animatable) {
    }

    public void onFailure(String id, Throwable throwable) {
    }
}
