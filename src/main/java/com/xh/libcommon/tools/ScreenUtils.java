/*
 * Reads the display metrics of the Application held in AppGlobals. Each getter returns 0 when
 * anything throws, such as when AppGlobals holds no application yet.
 */
package com.xh.libcommon.tools;

import com.xh.libcommon.global.AppGlobals;

public class ScreenUtils {
    public static int getScreenWidth() {
        try {
            return AppGlobals.getApplication().getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getScreenHeight() {
        try {
            return AppGlobals.getApplication().getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Falls back to 0.0f, so a caller that divides by the density must check for zero first.
     */
    public static float getScreenDensity() {
        try {
            return AppGlobals.getApplication().getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return 0.0f;
        }
    }

    public static int getScreenDensityDpi() {
        try {
            return AppGlobals.getApplication().getResources().getDisplayMetrics().densityDpi;
        } catch (Exception e) {
            return 0;
        }
    }
}
