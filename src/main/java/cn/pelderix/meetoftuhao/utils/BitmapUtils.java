/*
 * Blurs a bitmap by running a box blur three times in each direction. blurRows blurs rows and
 * writes them transposed, so two calls with width and height swapped cover the columns and leave
 * the pixels in their first layout.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * 模糊图片（三次横竖方框模糊，近似高斯模糊）
     *
     * @param canReuseInBitmap true时直接改动传入的图片（须可修改），否则改动其副本
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        // Below radius 1 the bitmap, or its copy, comes back unchanged.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            blurRows(pixels, temp, w, h, radius);
            blurRows(temp, pixels, h, w, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 横向模糊src的每一行，转置写入dst（dst宽h高w） */
    private static void blurRows(int[] src, int[] dst, int w, int h, int radius) {
        // The window size; radius 2 averages 5 pixels, and pixels at the row ends repeat where the
        // window runs past them.
        int div = radius * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Writes the current average, then slides the window one pixel right by dropping
                // its leftmost pixel and adding the next one, both clamped to the row.
                dst[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int out = src[row + Math.max(x - radius, 0)];
                int in = src[row + Math.min(x + radius + 1, w - 1)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
