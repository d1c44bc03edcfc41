/*
 * Reads the display's pixel width, height and density from a Context when constructed, and
 * converts dp values to pixels with that density.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfo {

    public int width;
    public int height;
    public int screenWidth;
    public int screenHeight;
    public float density;
    public String dm;
    public int maxSize;
    public int maxBitmapSize;
    public int maxImageSize;
    public int maxTextureSize;

    public ScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // width and screenWidth get the same value, as do height and screenHeight; dm and the max
        // fields stay at null and 0.
        width = screenWidth = metrics.widthPixels;
        height = screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public int dpToPx(int dp) {
        // Adds 0.5 before truncating so positive results round to nearest: with density 2.75, 10
        // dp gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * dp2px and scale both delegate to dpToPx.
     */
    public int dp2px(int dp) {
        return dpToPx(dp);
    }

    public int scale(int dp) {
        return dpToPx(dp);
    }
}
