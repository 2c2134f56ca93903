// Stand-in for the relocated commons-codec EncoderException. Not the vendor's code; only what
// StringEncoderComparator needs (it catches it).
package com.zz.lib.org.myapache.commons.codec;

public class EncoderException extends Exception {
}
