// Stand-in for the image library's drawee view: here a plain ImageView that keeps the controller it is given and loads nothing itself.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stored; Fresco also attaches it to the view.
     */
    public void setController(DraweeController controller) {
        this.controller = controller;
    }

    public DraweeController getController() {
        return controller;
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString != null ? Uri.parse(uriString) : null);
    }
}
