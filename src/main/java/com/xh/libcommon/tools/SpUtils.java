/*
 * Static shortcuts over SpHelper's default preferences. Values are written by their runtime type
 * and read back by the type of the default passed in. Boolean, Integer, Long and Float keep their
 * own types, and every other value, null included, is stored as a string.
 */
package com.xh.libcommon.tools;

import com.xh.libcommon.pack.SpHelper;

import java.util.Map;

/**
 * SharedPreferences 静态门面，存储在 SpHelper 的默认文件中
 */
public class SpUtils {

    private static SpHelper sp() {
        return SpHelper.getDefaultPrefs();
    }

    /** 按值的运行时类型保存 */
    public static void putValue(String key, Object value) {
        if (value instanceof Boolean) {
            sp().putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            sp().putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            sp().putLong(key, (Long) value);
        } else if (value instanceof Float) {
            sp().putFloat(key, (Float) value);
        } else {
            // Other objects are stored through toString, so reading them back needs a String
            // default. A null value is passed on as a null string.
            sp().putString(key, value == null ? null : value.toString());
        }
    }

    /** 按默认值的类型读取，不存在时返回默认值 */
    public static Object getValue(String key, Object defaultValue) {
        SpHelper sp = sp();
        if (defaultValue instanceof String) {
            return sp.getStringWithDefault(key, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBooleanWithDefault(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLongWithDefault(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloatWithDefault(key, (Float) defaultValue);
        }
        // A null default, or one of another type, returns the raw stored entry whatever its type.
        // The default comes back only when the key is absent.
        Object value = sp.getAllEntries().get(key);
        return value == null ? defaultValue : value;
    }

    public static Map<String, ?> getAll() {
        return sp().getAllEntries();
    }

    public static void remove(String key) {
        sp().removeAsync(key);
    }
}
