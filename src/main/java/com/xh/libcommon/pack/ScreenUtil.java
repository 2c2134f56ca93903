/*
 * Static helpers for the current screen: pixel size, reading and forcing orientation, lock state,
 * rotation in degrees, a decor-view screenshot, one integer system setting, and per-activity real
 * size and cutout safe insets. Methods without an Activity take their context from
 * NavUtil.getContext(), while the Activity overloads read from that activity's window. The
 * context-free size lookups start from getMetrics and overwrite that value at each later step that
 * succeeds, so the last step that works wins.
 */
package com.xh.libcommon.pack;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

public final class ScreenUtil {
    /**
     * The public constructor always throws, so the class can only be used through its static
     * methods.
     */
    public ScreenUtil() {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取屏幕高度(px)
     */
    public static int getScreenHeight() {
        // The service is looked up by a decoded name and cast to WindowManager; a service of
        // another type would throw ClassCastException.
        Display defaultDisplay = ((WindowManager) NavUtil.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // This getMetrics height is what is returned if both later try blocks fail.
        int heightPixels = displayMetrics.heightPixels;
        // 通过反射读取 Display 的尺寸，失败时保留默认值
        try {
            Method method = Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int height = (Integer) method.invoke(defaultDisplay);
            // Only the second reflective call's result is assigned to heightPixels.
            Method method2 = Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            heightPixels = (int) method2.invoke(defaultDisplay);
        } catch (Exception ignored) {
        }
        try {
            Point point = new Point();
            // getRealSize fills point first; the reflective call that follows may overwrite the
            // same Point. point.y is taken only if neither call throws, and any exception,
            // including a missing method, keeps the earlier height.
            defaultDisplay.getRealSize(point);
            Method method = Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Point.class);
            method.invoke(defaultDisplay, point);
            heightPixels = point.y;
        } catch (Exception ignored) {
        }
        return heightPixels;
    }

    /**
     * 获取屏幕宽度(px)
     */
    public static int getScreenWidth() {
        Display defaultDisplay = ((WindowManager) NavUtil.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);

        // Same three-step sequence as getScreenHeight, with one difference in step two: here the
        // first reflective result becomes the width. The last step takes point.x.
        int widthPixels = displayMetrics.widthPixels;
        // 通过反射读取 Display 的尺寸，失败时保留默认值
        try {
            Method method = Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            widthPixels = (int) method.invoke(defaultDisplay);
            Method method2 = Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int height = (int) method2.invoke(defaultDisplay);
        } catch (Exception ignored) {
        }
        try {
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            Method method = Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Point.class);
            method.invoke(defaultDisplay, point);
            widthPixels = point.x;
        } catch (Exception ignored) {
        }
        return widthPixels;
    }

    /**
     * 设置横屏
     */
    //设置横屏
    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    /**
     * 是否是横屏
     */
    public static boolean isLandscape() {
        // Both orientation checks compare the resource configuration, so an undefined orientation
        // makes isLandscape and isPortrait both false.
        return NavUtil.getContext().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 是否是竖屏
     */
    public static boolean isPortrait() {
        return NavUtil.getContext().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 是否是锁屏
     */
    public static boolean isKeyguardLocked() {
        // The result is KeyguardManager.inKeyguardRestrictedInputMode on the service found under a
        // decoded name.
        return ((KeyguardManager) NavUtil.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).inKeyguardRestrictedInputMode();
    }

    /**
     * 读取一项系统设置的整数值，未找到时返回 -123
     */
    public static int getSystemSettingInt() {
        try {
            return Settings.System.getInt(NavUtil.getContext().getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Because -123 doubles as the not-found marker, a caller cannot tell a stored -123 from a
        // missing setting.
        return -123;
    }

    /**
     * 设置竖屏
     */
    //设置竖屏
    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 屏幕旋转角度
     */
    public static int getRotationDegrees(Activity activity) {
        int degrees = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Maps the Surface constant to degrees: for example, ROTATION_270 gives 270. ROTATION_0
        // and any unlisted value leave 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    /**
     * 截屏
     */
    public static Bitmap captureScreenshot(Activity activity) {
        View decorview = activity.getWindow().getDecorView();
        // Enabling and building the drawing cache makes getDrawingCache return a bitmap of the
        // decor view; after the copy, destroyDrawingCache frees it, but the cache stays enabled.
        decorview.setDrawingCacheEnabled(true);
        decorview.buildDrawingCache();
        Bitmap bitmap = decorview.getDrawingCache();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The copy is cropped from the top-left corner to the getMetrics size. createBitmap throws
        // IllegalArgumentException if that size exceeds the cached bitmap, and it also throws if
        // the cache is null.
        Bitmap screenshot = Bitmap.createBitmap(bitmap, 0, 0, dm.widthPixels, dm.heightPixels);
        decorview.destroyDrawingCache();
        return screenshot;
    }

    /**
     * 写入一项系统设置的整数值
     */
    public static void putSystemSettingInt(int value) {
        // Writing Settings.System requires the WRITE_SETTINGS grant; without it, putInt throws
        // SecurityException.
        Settings.System.putInt(NavUtil.getContext().getContentResolver(),
                StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    // 按 Activity 取屏幕尺寸和刘海（挖孔）安全边距
    public static int getScreenWidth(Activity activity) {
        return getRealMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getRealMetrics(activity).heightPixels;
    }

    public static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the system bar areas that getMetrics leaves out, so both overloads
        // return the full display size.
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
        // DisplayCutout exists only from API 28 (P), so older devices report no cutout, and the
        // inset methods turn that into 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        // getRootWindowInsets is null until the decor view is attached to a window, so calling too
        // early also gives no cutout and 0 insets.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
