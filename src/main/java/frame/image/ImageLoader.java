/*
 * Loads a network or local image into an ImageView off the main thread. Decoded bitmaps are kept
 * in a soft-reference memory cache keyed by URL, width and corner radius. Network images are also
 * saved to the cache directory through a temporary file. A weak map records the tag each view last
 * asked for, and a finished load is shown only if the view still waits for that tag, so a recycled
 * view does not show an older image.
 */
package frame.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加载网络或本地图片到ImageView: 按宽度采样解码, 可圆角, 内存和磁盘缓存
 */
public class ImageLoader {

    /**
     * At most three images are fetched and decoded at once; the rest wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Soft references let the runtime reclaim bitmaps under memory pressure, so an entry may hold
     * a cleared reference and is checked before use.
     */
    private static Map<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
    // 每个ImageView最后一次请求的tag, 复用的View只显示最后请求的图片
    private static Map<ImageView, Object> pending = new WeakHashMap<ImageView, Object>();

    private String url;
    private Object tag;
    private int roundPx;

    public ImageLoader(String url, Object tag) {
        this(url, tag, 0);
    }

    public ImageLoader(String url, Object tag, int roundPx) {
        this.url = url;
        // Without a tag the URL string itself is the tag; tags are later compared by identity, not
        // equals.
        this.tag = tag != null ? tag : url;
        this.roundPx = roundPx;
    }

    public void load(ImageView imageView, int width) {
        load(imageView, 0, width);
    }

    /**
     * @param defaultRes 加载完成前显示的图片, 0为不设置
     * @param width 解码的目标宽度
     */
    public void load(final ImageView imageView, int defaultRes, final int width) {
        if (defaultRes != 0) {
            imageView.setImageResource(defaultRes);
        }
        // Clears any waiting request so an older load that finishes later cannot replace the
        // default image.
        if (TextUtils.isEmpty(url)) {
            synchronized (pending) {
                pending.remove(imageView);
            }
            return;
        }
        // The same URL at a different width or radius is a separate entry, for example url#200#8
        // and url#400#8.
        final String cacheKey = url + '#' + width + '#' + roundPx;
        SoftReference<Bitmap> ref = bitmapCache.get(cacheKey);
        // get() is read twice and could return null the second time if the reference is cleared in
        // between.
        if (ref != null && ref.get() != null) {
            // A cache hit also cancels any earlier request still waiting for this view.
            synchronized (pending) {
                pending.remove(imageView);
            }
            imageView.setImageBitmap(ref.get());
            return;
        }
        synchronized (pending) {
            pending.put(imageView, tag);
        }
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // Runs on a pool thread; on a failed download or decode nothing is posted and the
                // view keeps what it had.
                final Bitmap bitmap = loadBitmap(width);
                if (bitmap == null) {
                    return;
                }
                // Cached before the view check, so a result the view no longer wants still serves
                // later requests.
                bitmapCache.put(cacheKey, new SoftReference<Bitmap>(bitmap));
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (pending) {
                            // A later load() for this view has replaced the tag, or another result
                            // has already been shown, so this bitmap is dropped.
                            if (pending.get(imageView) != tag) {
                                return;
                            }
                            pending.remove(imageView);
                        }
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap loadBitmap(int width) {
        String path = url;
        // Anything that is not a network URL is treated as a local file path and decoded directly.
        if (URLUtil.isNetworkUrl(url)) {
            path = BitmapUtil.getLocalPath(url);
            // A file already at the cache path is reused without a network call; otherwise it is
            // downloaded first.
            if (!new File(path).exists() && !download(url, path)) {
                return null;
            }
        }
        // Height 0 leaves the height unrestricted, so only the requested width sets the sample
        // size.
        Bitmap bitmap = BitmapUtil.decodeSampled(path, width, 0);
        if (bitmap != null && roundPx > 0) {
            bitmap = round(bitmap, roundPx);
        }
        return bitmap;
    }

    private static boolean download(String url, String path) {
        // Downloads into a timestamped file beside the target so a partial download never sits at
        // the path that the existence check above trusts.
        File tmp = new File(path + System.currentTimeMillis());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read may each wait up to 20 seconds.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            // Anything but HTTP 200 counts as a failed download and writes no file.
            if (conn.getResponseCode() != 200) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            // The cache file appears only through this rename, and its result is the download's
            // result.
            return tmp.renameTo(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the partial temporary file is deleted.
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static Bitmap round(Bitmap source, int roundPx) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Clamped edges keep the shader from repeating the image outside its bounds.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is capped at half the shorter side, so 100 by 60 with roundPx 50 uses 30 and
        // the short edges become full semicircles.
        float r = Math.min(roundPx, Math.min(w, h) / 2f);
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        return output;
    }
}
