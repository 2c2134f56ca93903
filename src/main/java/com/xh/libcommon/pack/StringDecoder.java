/*
 * A static entry point that passes each byte array and key to one shared XorCipher's decrypt and
 * returns the resulting string.
 */
package com.xh.libcommon.pack;

/**
 * 字符串解码器
 * 用于解码应用程序中加密的字符串
 */
public final class StringDecoder {
    public static final XorCipher decoder = new XorCipher();

    public static String decode(byte[] encryptedStr, byte[] key) {
        return decoder.decrypt(encryptedStr, key);
    }
}
