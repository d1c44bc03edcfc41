/*
 * Helpers that decode image files at a reduced size and scale bitmaps to fit a box. The decoders
 * first read only the image bounds, pick a power-of-two sample size from them, then decode again
 * with that size. loadScaledBitmap follows this with an exact aspect-preserving scale when the
 * sampled result is still too large. getLocalPath maps a URL to a file in the app cache directory.
 */
package frame.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import frame.base.FrameApplication;
import frame.util.HashUtil;

import java.io.File;

/**
 * 图片解码与缩放
 */
public class BitmapUtil {

    /**
     * 只读取图片尺寸, 读不出时返回null
     */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills in only the size fields and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable or missing file leaves the size at 0 or below, which is reported as null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return options;
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 解码图片, 长边不超过maxSize (maxSize为0时不缩小)
     */
    public static Bitmap loadScaledBitmap(File file, int maxSize) {
        BitmapFactory.Options options = decodeBounds(file.getPath());
        if (options == null) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample size while halving again still leaves the long side at least maxSize:
        // 4000 by 3000 with maxSize 1000 gives 2 (2000 >= 1000), then 4 (1000 >= 1000), and stops
        // before 8 (500), decoding at about 1000 by 750.
        while (maxSize > 0 && longSide / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // Sampling only works in powers of two, so a result still longer than maxSize is scaled
        // down to fit exactly.
        if (bitmap != null && maxSize > 0 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSize) {
            bitmap = scale(bitmap, maxSize, maxSize);
        }
        return bitmap;
    }

    /**
     * 按请求的宽高采样解码 (宽或高为0时不限制该边)
     */
    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = decodeBounds(path);
        if (options == null) {
            return null;
        }
        int sampleSize = 1;
        // A reqWidth of 0 keeps sampleSize at 1; otherwise both sides must stay at or above their
        // request, for example width 1200 with reqWidth 300 and reqHeight 0 gives 4 (600, then
        // 300, then 150 stops).
        while ((reqWidth > 0 && options.outWidth / (sampleSize * 2) >= reqWidth)
                && (reqHeight <= 0 || options.outHeight / (sampleSize * 2) >= reqHeight)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 等比缩放到不超过width x height
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive box returns the input unchanged.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Never enlarges: a bitmap that already fits is returned as it is.
        if (bitmap.getWidth() <= width && bitmap.getHeight() <= height) {
            return bitmap;
        }
        // The smaller ratio keeps the aspect: 2000 by 1000 into 500 by 500 uses min(0.25, 0.5) and
        // gives 500 by 250.
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Rounding a very thin side could give 0, so each side is kept at least 1 pixel.
        int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * 网络图片在本地缓存中的路径
     */
    public static String getLocalPath(String url) {
        // The file name is the lowercase SHA-1 hex of the URL, so the same URL always maps to the
        // same cache file.
        return new File(FrameApplication.getInstance().getCacheDir(), HashUtil.hash(url)).getPath();
    }
}
