/*
 * Checks StringEncoderComparator with a lower-casing encoder: it compares the encoded forms, and
 * when encoding fails it returns 0.
 */
package com.zz.lib.org.apache.commons.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.StringEncoder;
import org.junit.Test;

public class StringEncoderComparatorTest {

    /** Encodes as lower case; throws on "bad". */
    private static class Lower implements StringEncoder {
        @Override
        public String encode(String source) throws EncoderException {
            if (source.equals("bad")) throw new EncoderException();
            return source.toLowerCase();
        }

        @Override
        public Object encode(Object source) throws EncoderException {
            return encode((String) source);
        }
    }

    @Test
    public void comparesEncodedForms() {
        // Raw "B" sorts before "a" in Unicode order, but encoded "b" sorts after "a", so a
        // positive result shows that the encoded forms are compared.
        assertTrue(new StringEncoderComparator(new Lower()).compare("B", "a") > 0);
    }

    @Test
    public void encoderFailureComparesEqual() {
        // "bad" throws EncoderException, so the pair counts as equal even though the strings
        // differ.
        assertEquals(0, new StringEncoderComparator(new Lower()).compare("bad", "z"));
    }
}
