/*
 * Computes MD5 digests of byte arrays and of UTF-8 strings, with string digests rendered as
 * lowercase hex.
 */
package com.xh.libcommon.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

    /** 字符串 UTF-8 字节的 MD5，32 位小写十六进制 */
    public static String md5Hex(String text) {
        return hex(digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** 原始 16 字节摘要 */
    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // The Java platform is required to provide MD5, so this branch rethrows the checked
            // exception unchecked instead of declaring it.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two hex digits, high nibble first. Masking with 0xF drops the sign
            // extension of negative bytes, so the byte -1 (0xFF) becomes "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
