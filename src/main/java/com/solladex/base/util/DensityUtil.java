/*
 * Reads the context's display metrics for screen width and height in pixels, width in dp, and
 * pixel-to-dp conversion.
 */
package com.solladex.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and px/dp conversion.
 */
public class DensityUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float getScreenWidthDp(Context context) {
        // Pixels divided by density, e.g. 1080 px at density 2.75 gives about 392.7 dp.
        return metrics(context).widthPixels / metrics(context).density;
    }

    public static int getScreenWidthInPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int px2dip(Context context, float pxValue) {
        // Adding 0.5 before the int cast rounds to nearest: 75 px at density 2.0 gives 37.5 + 0.5
        // = 38.
        return (int) (pxValue / metrics(context).density + 0.5f);
    }
}
