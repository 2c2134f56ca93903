package com.xh.libcommon.pack;

import android.content.Context;

import com.xh.libcommon.tools.LogUtil;

public class FloatBallPrefs {
    public static final String PREFS_NAME = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_INT_B = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_INT_A = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_FLAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static SpHelper store = null;
    public static String token = null;

    public static void init(Context context) {
        LogUtil.e(StringDecoder.decode(new byte[]{},
                new byte[]{}) + context);
        LogUtil.e(StringDecoder.decode(new byte[]{},
                new byte[]{}) + store);
        LogUtil.e(StringDecoder.decode(new byte[]{}, new byte[]{}));
        store = SpHelper.getPrefsFromContext(context, PREFS_NAME);
    }

    public static int getIntA() {
        return store.getIntValue(KEY_INT_A);
    }

    public static String getToken() {
        return token;
    }

    public static boolean isFlag() {
        return store.getBoolean(KEY_FLAG);
    }

    public static void setIntA(int intA) {
        System.out.println(StringDecoder.decode(new byte[]{},
                new byte[]{}) + intA);
        store.putInt(KEY_INT_A, intA);
        System.out.println(StringDecoder.decode(new byte[]{},
                new byte[]{}) + FloatBallPrefs.getIntA());
    }

    public static int getIntB() {
        return store.getIntValue(KEY_INT_B);
    }

    public static void setIntB(int intB) {
        System.out.println(StringDecoder.decode(new byte[]{},
                new byte[]{}) + intB);
        store.putInt(KEY_INT_B, intB);
        System.out.println(StringDecoder.decode(new byte[]{},
                new byte[]{}) + FloatBallPrefs.getIntB());
    }

    public static void setFlag(boolean flag) {
        store.putBoolean(KEY_FLAG, flag);
    }

    public static void setToken(String tk) {
        token = tk;
    }
}
