/*
 * Encrypts and decrypts strings with AES in CBC mode, using the 16-byte MD5 digest of the key
 * string as the key. Each encryption draws a fresh random 16-byte IV and stores it in front of the
 * ciphertext, then Base64-encodes the whole without line breaks. decodeString splits the IV off
 * again before decrypting. Encryption errors surface as IllegalStateException, while any
 * decryption error is logged and yields an empty string.
 */
package com.xh.libcommon.tools.encrypt;

import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.MD5;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串加解密：AES/CBC/PKCS5Padding，密钥为 key 的 MD5（16 字节），
 * 密文 = Base64(随机 IV + 密文)
 */
public class EncryptUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String encodeString(String text, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV on every call makes the same text encrypt to a different string each time,
            // so stored values cannot be matched by comparing ciphertext.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Example: the 2-byte text {} pads to one 16-byte block, so out is 16 + 16 = 32 bytes
            // and the Base64 result is 44 characters long.
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 解密；密文为空或无法解密时返回 "" */
    public static String decodeString(String cipherText, String key) {
        try {
            byte[] in = android.util.Base64.decode(cipherText, android.util.Base64.DEFAULT);
            // Input of 16 bytes or fewer cannot hold an IV and a cipher block, so it returns early
            // without decrypting.
            if (in.length <= IV_LENGTH) {
                return "";
            }
            byte[] iv = new byte[IV_LENGTH];
            System.arraycopy(in, 0, iv, 0, IV_LENGTH);
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e(String.valueOf(e));
            return "";
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        // A null key is hashed like an empty one, so the cipher still gets a 16-byte AES-128 key
        // instead of throwing.
        byte[] keyBytes = MD5.digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
