// Stand-in for the relocated commons-codec Encoder interface. Not the vendor's code; only what
// StringEncoderComparator calls.
package com.zz.lib.org.myapache.commons.codec;

public interface Encoder {
    Object encode(Object source) throws EncoderException;
}
