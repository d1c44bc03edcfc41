// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): an ImageView that shows a default image and loads a url with Universal Image Loader when it is set up.
package io.rong.imkit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(String url, int defaultResId) {
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        } else {
            setImageDrawable(null);
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            if (TextUtils.isEmpty(url)) {
                loader.cancelDisplayTask(this);
            } else {
                loader.displayImage(url, this);
            }
        }
    }
}
