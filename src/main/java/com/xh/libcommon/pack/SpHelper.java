/*
 * Wraps SharedPreferences with typed getters and setters and keeps a static cache of instances
 * keyed by file name. The static factories all route to getPrefsNamedWithMode or
 * getPrefsFromContextWithMode, which replace a blank name with a default name and build an
 * instance only on its first request. Each write has a Sync variant that picks commit (blocks
 * until written) or apply (queues the write); the plain put methods use apply. Getters without a
 * default return false, an empty set, "", or -1.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SpHelper {
    // Cached instances, one per preferences file name
    public static final Map<String, SpHelper> INSTANCES = new ConcurrentHashMap<>();

    public SharedPreferences prefs;

    public SpHelper(String name) {
        // The constructors bypass the cache; only the static factories store into INSTANCES.
        prefs = NavUtil.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpHelper getPrefsByMode(int mode) {
        // The blank name is replaced by the default name in getPrefsNamedWithMode, so the result
        // depends on the mode only on the first call.
        return getPrefsNamedWithMode("", mode);
    }

    public static SpHelper getDefaultPrefs() {
        return getPrefsNamedWithMode("", Context.MODE_PRIVATE);
    }

    public static SpHelper getPrefsNamed(String name) {
        return getPrefsNamedWithMode(name, Context.MODE_PRIVATE);
    }

    public SpHelper(String name, int mode) {
        prefs = NavUtil.getContext().getSharedPreferences(name, mode);
    }

    public static SpHelper getPrefsFromContext(Context ctx, String name) {
        return getPrefsFromContextWithMode(ctx, name, Context.MODE_PRIVATE);
    }

    public SpHelper(Context ctx, String name, int mode) {
        prefs = ctx.getSharedPreferences(name, mode);
    }

    public static SpHelper getPrefsNamedWithMode(String name, int mode) {
        // Null, empty and whitespace-only names such as "  " all map to the same default file.
        if (isBlank(name)) {
            name = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        SpHelper instance = INSTANCES.get(name);
        if (null == instance) {
            instance = new SpHelper(name, mode);
            INSTANCES.put(name,instance);
        }
        return instance;
    }

    /**
     * Same caching as getPrefsNamedWithMode, but a new instance reads from the given Context
     * instead of NavUtil's.
     */
    public static SpHelper getPrefsFromContextWithMode(Context ctx, String name, int mode) {
        if (isBlank(name)) {
            name = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        SpHelper instance = INSTANCES.get(name);
        if (null == instance) {
            instance = new SpHelper(ctx, name, mode);
            INSTANCES.put(name, instance);
        }
        return instance;
    }


    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public Map<String, ?> getAllEntries() {
        return prefs.getAll();
    }

    public void putBoolean(String key, boolean value) {
        putBooleanSync(key, value, false);
    }

    public void putBooleanSync(String key, boolean value, boolean sync) {
        if (sync) {
            // commit writes synchronously and returns only after the write; apply updates memory
            // at once and writes in the background.
            prefs.edit().putBoolean(key, value).commit();
        } else {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBooleanWithDefault(key, false);
    }

    public void putStringSetSync(String key, Set<String> value, boolean sync) {
        if (sync) {
            prefs.edit().putStringSet(key, value).commit();
        } else {
            prefs.edit().putStringSet(key, value).apply();
        }
    }

    public void putStringSet(String key, Set<String> value) {
        putStringSetSync(key, value, false);
    }

    public Set<String> getStringSetWithDefault(String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    public Set<String> getStringSet(String key) {
        // Collections.emptySet() is immutable, so callers can't add to the default they get back.
        return getStringSetWithDefault(key, Collections.<String>emptySet());
    }

    public void putStringSync(String key, String value, boolean sync) {
        if (sync) {
            prefs.edit().putString(key, value).commit();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void putString(String key, String value) {
        putStringSync(key, value, false);
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String getString(String key) {
        return getStringWithDefault(key, "");
    }

    public void putFloatSync(String key, float value, boolean sync) {
        if (sync) {
            prefs.edit().putFloat(key, value).commit();
        } else {
            prefs.edit().putFloat(key, value).apply();
        }
    }

    public void putFloat(String key, float value) {
        putFloatSync(key, value, false);
    }

    public float getFloatWithDefault(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public float getFloat(String key) {
        // A stored -1 can't be told apart from a missing key here; use contains when that matters.
        // The same holds for getLong and getIntValue.
        return getFloatWithDefault(key, -1.0f);
    }

    public void putLongSync(String key, long value, boolean sync) {
        if (sync) {
            prefs.edit().putLong(key, value).commit();
        } else {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public void putLong(String key, long value) {
        putLongSync(key, value, false);
    }

    public long getLongWithDefault(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public long getLong(String key) {
        return getLongWithDefault(key, -1L);
    }

    public void putIntSync(String key, int value, boolean sync) {
        if (sync) {
            prefs.edit().putInt(key, value).commit();
        } else {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public void putInt(String key, int value) {
        putIntSync(key, value, false);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public int getIntValue(String key) {
        return getInt(key, -1);
    }

    public void removeKey(String key, boolean sync) {
        if (sync) {
            prefs.edit().remove(key).commit();
        } else {
            prefs.edit().remove(key).apply();
        }
    }

    public void removeAsync(String key) {
        removeKey(key, false);
    }

    public void clearAll() {
        clearAllWith(false);
    }

    public void clearAllWith(boolean sync) {
        if (sync) {
            prefs.edit().clear().commit();
        } else {
            prefs.edit().clear().apply();
        }
    }

    /**
     * Returns true for null, for "" (the loop never runs) and for all-whitespace input; " a "
     * returns false at index 1.
     */
    public static boolean isBlank(String str) {
        if (str == null) return true;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) return false;
        }
        return true;
    }
}
