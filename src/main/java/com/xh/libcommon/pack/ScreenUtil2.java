package com.xh.libcommon.pack;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 按 Activity 取屏幕尺寸和刘海（挖孔）安全边距
 */
public class ScreenUtil2 {

    public static int getScreenWidth(Activity activity) {
        return getRealMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getRealMetrics(activity).heightPixels;
    }

    public static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /** 左侧刘海安全边距，没有刘海时为 0 */
    public static int getLeftInset(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetLeft();
    }

    /** 右侧刘海安全边距，没有刘海时为 0 */
    public static int getRightInset(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetRight();
    }

    /** 悬浮球贴左边时的偏移，即左侧安全边距 */
    public static int getLeftOffset(Activity activity) {
        return getLeftInset(activity);
    }

    /** 悬浮球贴右边时的偏移，即右侧安全边距 */
    public static int getRightOffset(Activity activity) {
        return getRightInset(activity);
    }

    public static DisplayCutout getCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
