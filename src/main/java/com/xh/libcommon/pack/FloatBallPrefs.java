/*
 * Stores the floating ball's screen position and its shown flag in a SpHelper-backed preferences
 * store, and holds one settings string in memory only. init must run before any position or shown
 * accessor is called, because store starts null and is only assigned there. Each X/Y setter writes
 * the value and then reads it back through the matching getter, printing both values.
 */
package com.xh.libcommon.pack;

import android.content.Context;

import com.xh.libcommon.tools.LogUtil;

public class FloatBallPrefs {
    public static final String PREFS_NAME = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_BALL_X = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_BALL_Y = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_BALL_SHOWN = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Null until init runs. Every position and shown accessor dereferences it.
     */
    public static SpHelper store = null;
    /**
     * Held only in this static field and never written to store, so it does not outlive the
     * process.
     */
    public static String ballSettings = null;

    public static void init(Context context) {
        LogUtil.e(StringDecoder.decode(new byte[]{},
                new byte[]{}) + context);
        LogUtil.e(StringDecoder.decode(new byte[]{},
                new byte[]{}) + store);
        LogUtil.e(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Opens the store named PREFS_NAME. Calling init again replaces the previous store
        // reference.
        store = SpHelper.getPrefsFromContext(context, PREFS_NAME);
    }

    public static int getBallY() {
        return store.getIntValue(KEY_BALL_Y);
    }

    public static String getBallSettings() {
        return ballSettings;
    }

    public static boolean isBallShown() {
        return store.getBoolean(KEY_BALL_SHOWN);
    }

    public static void setBallY(int y) {
        System.out.println(StringDecoder.decode(new byte[]{},
                new byte[]{}) + y);
        store.putInt(KEY_BALL_Y, y);
        System.out.println(StringDecoder.decode(new byte[]{},
                new byte[]{}) + FloatBallPrefs.getBallY());
    }

    public static int getBallX() {
        return store.getIntValue(KEY_BALL_X);
    }

    public static void setBallX(int x) {
        System.out.println(StringDecoder.decode(new byte[]{},
                new byte[]{}) + x);
        store.putInt(KEY_BALL_X, x);
        System.out.println(StringDecoder.decode(new byte[]{},
                new byte[]{}) + FloatBallPrefs.getBallX());
    }

    public static void setBallShown(boolean shown) {
        store.putBoolean(KEY_BALL_SHOWN, shown);
    }

    public static void setBallSettings(String settings) {
        ballSettings = settings;
    }
}
