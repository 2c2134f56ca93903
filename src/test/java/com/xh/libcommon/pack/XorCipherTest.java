/*
 * Tests XorCipher together with StringDecoder. Empty input decodes to empty text, encrypted text
 * differs from its UTF-8 bytes and decodes back with the same key, and a one-byte change in the
 * key gives different text.
 */
package com.xh.libcommon.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class XorCipherTest {

    @Test
    public void emptyArraysDecodeToEmptyText() {
        assertEquals("", StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Test
    public void decryptUndoesEncryptOnlyWithTheSameKey() {
        XorCipher cipher = new XorCipher();
        byte[] key = {0x21, 0x5a, 0x13};
        String plain = "支付成功 order-42";
        byte[] secret = cipher.encrypt(plain, key);
        assertFalse(Arrays.equals(plain.getBytes(StandardCharsets.UTF_8), secret));
        // The wrong key differs from the right one only in its last byte.
        assertNotEquals(plain, cipher.decrypt(cipher.encrypt(plain, key), new byte[]{0x21, 0x5a, 0x14}));
        assertEquals(plain, StringDecoder.decode(secret, key));
    }
}
