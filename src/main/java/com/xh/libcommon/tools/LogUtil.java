/*
 * Routes every level through one print method, which writes via Log.println and swallows runtime
 * and linkage errors. The same calls therefore also work where the Android classes are missing or
 * stubbed.
 */
package com.xh.libcommon.tools;

import android.util.Log;

/**
 * 日志工具：android.util.Log 的封装，不需要 Context，从不抛出异常
 */
public class LogUtil {

    private static final String TAG = "XhSdk";

    /** SDK 接口调用日志 */
    public static void openLog(String msg) {
        print(Log.INFO, TAG, msg);
    }

    public static void d(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        // A null or empty tag falls back to the default tag.
        print(Log.DEBUG, tag == null || tag.isEmpty() ? TAG : tag, msg);
    }

    public static void e(String msg) {
        print(Log.ERROR, TAG, msg);
    }

    private static void print(int priority, String tag, String msg) {
        try {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.println(priority, tag, String.valueOf(msg));
        } catch (RuntimeException | LinkageError ignored) {
            // 无 Android 运行环境时不输出
        }
    }
}
