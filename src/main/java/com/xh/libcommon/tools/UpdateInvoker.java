/*
 * Shows an update dialog through reflection: the class and method names come from
 * StringDecoder.decode, an instance is made with the no-argument constructor, and the method is
 * called with the caller's arguments passed on unchanged.
 */
package com.xh.libcommon.tools;

import android.content.Context;
import android.content.DialogInterface;

import com.xh.libcommon.pack.StringDecoder;

import java.lang.reflect.Method;

public class UpdateInvoker {
    public static void invokeShowUpdateDialog(Context context, String mustUpdate, String base64string, String url, boolean isCancelExit, DialogInterface.OnDismissListener onDismiss) throws Exception {
        String fname = StringDecoder.decode(new byte[]{}, new byte[]{});

        Class<?> updateClass = Class.forName(fname);
        // A lookup or construction failure reaches the caller as a checked exception, and an
        // exception thrown inside the dialog method arrives wrapped in InvocationTargetException.
        Object updateInstance = updateClass.getDeclaredConstructor().newInstance();
        Method showUpdateDialogMethod = updateClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class, String.class, String.class, String.class, boolean.class, DialogInterface.OnDismissListener.class);

        // This allows the call even when the found method is not public.
        showUpdateDialogMethod.setAccessible(true);
        showUpdateDialogMethod.invoke(updateInstance, context, mustUpdate, base64string, url, isCancelExit, onDismiss);
    }

}
