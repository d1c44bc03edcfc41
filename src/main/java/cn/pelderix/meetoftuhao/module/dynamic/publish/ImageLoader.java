/*
 * Decodes a picture for an ImageView off the main thread and keeps decoded bitmaps in a
 * process-wide cache of soft references keyed by url, so the system can reclaim them under memory
 * pressure. A loader is built per request with a placeholder view whose drawable must be an
 * AnimationDrawable; the animation runs until the bitmap is shown, and then the placeholder is
 * hidden. Results come back through a Handler message with what 111, carrying the target view and
 * the bitmap in a map.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.image.BitmapUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载工具
 *
 */

public class ImageLoader {
    private String url;
    private Object tag;
    private String localPath;
    private int loadState;// 加载状态
    /**
     * Shared by every loader; an entry whose bitmap has been collected counts as a miss and is
     * decoded again.
     */
    public static ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = // 图片缓存
            new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    public static ConcurrentHashMap<String, Vector<Handler>> waitingHandlers =
            new ConcurrentHashMap<String, Vector<Handler>>();
    private ImageView imageView;
    private AnimationDrawable animation;
    /**
     * Cached pool shared by all loaders; threads are created when needed and reused while idle.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    // 加载动画
    private void startAnimation() {
        if (imageView == null)
            return;
        // The placeholder's drawable is cast to AnimationDrawable, so any other drawable throws
        // ClassCastException here.
        animation = (AnimationDrawable) imageView.getDrawable();
        if (imageView.getVisibility() == View.VISIBLE) {
            animation.start();
        }
    }

    public ImageLoader(String url, Object tag, ImageView imageView) {
        this.tag = tag;
        this.url = url;
        this.localPath = BitmapUtil.getLocalPath(url);
        this.loadState = 0;
        this.imageView = imageView;
        startAnimation();
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that built the
     * loader, which must have a Looper; the bitmap is therefore set on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 111:
                    if (imageView != null) {
                        animation.stop();
                        imageView.setVisibility(View.GONE);
                    }
                    Map<String, Object> result = (Map<String, Object>) msg.obj;
                    if (result != null) {
                        ImageView imgView = (ImageView) result.get(StringDecoder.decode(""));
                        imgView.setImageBitmap((Bitmap) result.get(StringDecoder.decode("")));
                    }
                    break;
            }
        }

        ;
    };

    public void loadBitmap(final ImageView imageView, final int width,
                           final int height) {
        // On a hit the cached bitmap is shown at once on the caller's thread, and 111 is still
        // posted without a payload so that it only stops the placeholder.
        SoftReference<Bitmap> softRef = bitmapCache.get(url);
        Bitmap softBitmap = softRef == null ? null : softRef.get();
        if (softBitmap != null) {
            imageView.setImageBitmap(softBitmap);
            handler.sendEmptyMessage(111); // 停止并隐藏加载动画
        } else {
            executor.execute(new Thread(new Runnable() {
                @Override
                public void run() {
                    // Decodes sampled toward the requested size; when decoding gives null nothing
                    // is posted, so the placeholder keeps animating.
                    Bitmap bitmap = BitmapUtil.decodeSampled(url, width, height);
                    if (bitmap != null) {
                        SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(
                                bitmap);
                        bitmapCache.put(url, softRef);

                        Map<String, Object> result = new HashMap<>();
                        result.put(StringDecoder.decode(""), imageView);
                        result.put(StringDecoder.decode(""), bitmap);
                        handler.obtainMessage(111, result).sendToTarget();
                    }
                }
            }));
        }
    }

    /**
     * Recycles every cached bitmap that is still alive before emptying the map, so no view may
     * draw one of them afterwards.
     */
    public static void clearCache() {
        Set<String> keys = bitmapCache.keySet();
        for (String key : keys) {
            Bitmap bitmap = bitmapCache.get(key).get();
            if (bitmap != null && !bitmap.isRecycled())//若不为空 释放
                bitmap.recycle();
        }
        bitmapCache.clear();// 清空缓存
    }

}
