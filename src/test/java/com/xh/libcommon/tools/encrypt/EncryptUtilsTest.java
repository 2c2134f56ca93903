/*
 * Checks that encodeString and decodeString round-trip text with non-ASCII characters under the
 * same key but not under another key. Also pins Base64.decode and MD5.md5Hex to known outputs.
 */
package com.xh.libcommon.tools.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.xh.libcommon.tools.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    @Test
    public void encodeDecodeRoundTripNeedsTheKey() {
        String plain = "{\"uname\":\"玩家01\",\"password\":\"p@ss\"}";
        String cipher = EncryptUtils.encodeString(plain, "game-key");
        assertNotEquals(plain, cipher);
        assertEquals(plain, EncryptUtils.decodeString(cipher, "game-key"));
        // Only inequality is checked, so for a wrong key decodeString may return garbage or any
        // other value except the plaintext.
        assertNotEquals(plain, EncryptUtils.decodeString(cipher, "other-key"));
    }

    @Test
    public void base64AndMd5MatchKnownValues() throws Exception {
        assertEquals("hello", new String(Base64.decode("aGVsbG8="), "UTF-8"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5Hex("abc"));
    }
}
