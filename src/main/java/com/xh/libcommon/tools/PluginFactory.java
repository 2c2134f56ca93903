/*
 * Builds plug-in objects by reflection from a class name, through either a constructor that takes
 * a Context or a no-argument one. A single PluginFactory is handed out through double-checked
 * locking. getXHYSDKPlugin gets its class name from StringDecoder and casts the new object to
 * IPluginLogic. Any reflection failure is printed and turned into a null return.
 */
package com.xh.libcommon.tools;

import android.content.Context;

import com.xh.libcommon.pack.StringDecoder;
import com.xh.libcommon.base.IPluginLogic;

import java.lang.reflect.Constructor;

public class PluginFactory {
    /**
     * volatile makes sure a thread reading instance outside the lock sees a fully built object.
     */
    private volatile static PluginFactory instance;

    public static PluginFactory getInstance() {
        if (instance == null) {
            synchronized (PluginFactory.class) {
                if (instance == null) {
                    instance = new PluginFactory();
                }
            }
        }
        return instance;
    }

    public IPluginLogic getXHYSDKPlugin() {
        // A null from newPluginNoParam passes through the cast unchanged, so callers must handle
        // null when the class cannot be created.
        return (IPluginLogic) newPluginNoParam(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static Object newPluginContext(String className, Context context) {
        try {
            Class<?> xhyClass = Class.forName(className);
            if (null != xhyClass) {
                Constructor<?> xhyMainConstructor = xhyClass.getDeclaredConstructor(Context.class);
                return xhyMainConstructor.newInstance(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static Object newPluginNoParam(String className) {
        try {
            Class<?> xhyClass = Class.forName(className);
            if (null != xhyClass) {
                Constructor<?> xhyMainConstructor = xhyClass.getDeclaredConstructor();
                return xhyMainConstructor.newInstance();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
