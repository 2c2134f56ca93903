/*
 * Decodes Base64 from the string's UTF-8 bytes with Android's DEFAULT flags. Malformed input makes
 * Android's decoder throw IllegalArgumentException.
 */
package com.xh.libcommon.tools.encrypt;

import java.io.UnsupportedEncodingException;

/**
 * Base64 解码
 */
public class Base64 {

    public static byte[] decode(String str) throws UnsupportedEncodingException {
        return android.util.Base64.decode(str.getBytes("UTF-8"), android.util.Base64.DEFAULT);
    }
}
