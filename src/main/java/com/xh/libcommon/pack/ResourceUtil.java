/*
 * Thin wrappers over ResourcesUtil that take the resource name first and the Context second, and
 * return the id of a layout, a view or a drawable.
 */
package com.xh.libcommon.pack;

import android.content.Context;

import com.xh.libcommon.tools.ResourcesUtil;

/**
 * 按名称取资源 id（参数顺序：名称在前）
 */
public class ResourceUtil {

    public static int getLayoutId(String name, Context context) {
        return ResourcesUtil.getLayoutId(context, name);
    }

    public static int getViewId(String name, Context context) {
        return ResourcesUtil.getIdId(context, name);
    }

    public static int getDrawableId(String name, Context context) {
        return ResourcesUtil.getDrawableId(context, name);
    }
}
