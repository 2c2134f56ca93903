// Stand-in for the relocated commons-codec StringEncoder interface. Not the vendor's code; only what
// StringEncoderComparator needs.
package com.zz.lib.org.myapache.commons.codec;

public interface StringEncoder extends Encoder {
    String encode(String source) throws EncoderException;
}
