/*
 * Looks up resource IDs by name at run time through Resources.getIdentifier, scoped to the
 * context's package. Styleable arrays and indices are read by reflection from a class whose name
 * is the package name plus a decoded suffix. Failures give 0, null or "" instead of throwing,
 * except getString on an unknown ID.
 */
package com.xh.libcommon.tools;

import android.content.Context;

import com.xh.libcommon.pack.StringDecoder;

import java.lang.reflect.Field;

public class ResourcesUtil {
    /**
     * Returns 0 for a null context. getIdentifier also returns 0 when nothing matches, so 0 means
     * not found.
     */
    public static int getId(Context context, String name, String flag) {
        if (context == null)
            return 0;
        return context.getResources().getIdentifier(name, flag, context.getPackageName());
    }

    /**
     * Each wrapper below passes its own fixed decoded type string to getId.
     */
    public static int getStyleId(Context context, String name) {
        return getId(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getIdId(Context context, String name) {
        return getId(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getMipmapId(Context context, String name) {
        return getId(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getAttrId(Context context, String name) {
        return getId(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }


    /**
     * Scans the public fields of the reflected class for an exact name match and casts its static
     * value to int[]. It returns null when nothing matches or anything throws, including a null
     * context.
     */
    public static int[] getStyleableIntArray(Context context, String name) {
        try {
            Field[] fields = Class.forName(context.getPackageName() +
                    StringDecoder.decode(new byte[]{}, new byte[]{})).getFields();
            for (Field f : fields) {
                if (f.getName().equals(name)) {
                    return (int[]) f.get(null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Searches the nested public classes for one whose simple name equals a decoded string. It
     * then looks for a field named attrsName, a decoded separator and attrsElement joined
     * together. It returns 0 when nothing matches or anything throws.
     */
    public static int getStyleableFieldId(Context context, String attrsName, String attrsElement) {
        try {// for example: attrsName: Inner_layout and attrsElement: is_show

            String clsName = context.getPackageName() +
                    StringDecoder.decode(new byte[]{}, new byte[]{});
            String innerCls = StringDecoder.decode(new byte[]{}, new byte[]{});
            String attrsId = attrsName + StringDecoder.decode(new byte[]{}, new byte[]{}) + attrsElement;
            Class<?> cls = Class.forName(clsName);
            Class<?>[] clses = cls.getClasses();
            for (Class<?> cs : clses) {
                String pureClsName = cs.getSimpleName();
                if (pureClsName.equals(innerCls)) {
                    Field[] fds = cs.getFields();
                    for (Field f : fds) {
                        String idFieldName = f.getName();
                        if (idFieldName.equals(attrsId)) {
                            return (Integer) f.get(null);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns "" for a null context. An unknown ID still makes context.getString throw
     * Resources.NotFoundException.
     */
    public static String getString(Context context, int id) {
        if (context == null)
            return "";
        return context.getString(id);
    }

}
