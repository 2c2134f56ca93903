/*
 * Scans the class names listed in the app's own code file and reports whether any of them starts
 * with a given prefix. Any failure while opening or reading the file is printed and treated as no
 * match, and the finally block closes the DexFile on every path once it has been opened.
 */
package com.xh.libcommon.pack;

import android.content.Context;

import dalvik.system.DexFile;

import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DexEntryChecker {

    public static final String DECODED_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final Map<String, Boolean> resultCache = new ConcurrentHashMap<>();

    /**
     * Returns on the first class name that starts with prefixCode; no match, or any exception,
     * falls through to false. A null prefixCode makes startsWith throw inside the loop, so it also
     * ends as false.
     */
    public static boolean hasEntryWithPrefix(Context context, String prefixCode) {
        try {
            String apkPath = context.getApplicationContext().getPackageCodePath();
            DexFile dexFile = new DexFile(apkPath);
            try {
                Enumeration<String> entries = dexFile.entries();
                while (entries.hasMoreElements()) {
                    String className = entries.nextElement();
                    if (className.startsWith(prefixCode)) {
                        return true;
                    }
                }
            } finally {
                dexFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
