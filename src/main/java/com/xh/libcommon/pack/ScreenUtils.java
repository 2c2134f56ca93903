/*
 * Converts between dp and pixels and reads the screen size, all from the display metrics of the
 * application that AppGlobals holds.
 */
package com.xh.libcommon.pack;

import android.util.DisplayMetrics;

import com.xh.libcommon.global.AppGlobals;

public class ScreenUtils {
    public static int dp2px(int dp) {
        float scale = AppGlobals.getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input: 10 dp at
        // density 2.75 is 27.5 + 0.5, cast to 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth() {
        DisplayMetrics metric = AppGlobals.getApplication().getResources().getDisplayMetrics();
        return metric.widthPixels;
    }

    public static int px2dp(float pxVal) {
        final float scale = AppGlobals.getApplication().getResources().getDisplayMetrics().density;
        // Uses the same rounding in reverse: 28 px at density 2.75 is about 10.18 + 0.5, cast to
        // 10.
        return (int) (pxVal / scale + 0.5f);
    }

    public static int getScreenHeight() {
        DisplayMetrics metric = AppGlobals.getApplication().getResources().getDisplayMetrics();
        return metric.heightPixels;
    }
}
