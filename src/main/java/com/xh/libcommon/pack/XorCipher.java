/*
 * XORs bytes with a repeating key to turn strings into bytes and back; applying xor twice with the
 * same key restores the input.
 */
package com.xh.libcommon.pack;

import java.nio.charset.StandardCharsets;

public class XorCipher {
    // 异或运算核心逻辑，直接修改并返回传入的数组
    public static byte[] xor(byte[] input, byte[] key) {
        // k wraps back to 0 when it reaches the key length, so with a 3-byte key, input index 3
        // uses key[0] again.
        for (int i = 0, k = 0; i < input.length; i++, k++) {
            if (k >= key.length) k = 0;
            input[i] ^= key[k];
        }
        return input;
    }
    // 加密方法
    public byte[] encrypt(String plainText, byte[] key) {
        return xor(plainText.getBytes(StandardCharsets.UTF_8), key);
    }
    // 解密方法
    public String decrypt(byte[] cipherText, byte[] key) {
        // decrypt overwrites the caller's cipherText array with the plain bytes.
        byte[] plainBytes = xor(cipherText, key);
        return new String(plainBytes, StandardCharsets.UTF_8);
    }
    public boolean isValid(String keyId) {
        return true;
    }
}
