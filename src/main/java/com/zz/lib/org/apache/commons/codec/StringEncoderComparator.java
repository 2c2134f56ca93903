/*
 * Orders objects by comparing their encoded forms from the given StringEncoder, so values that
 * encode identically compare as equal. The encoded results must be Comparable with each other.
 */
package com.zz.lib.org.apache.commons.codec;

import java.util.Comparator;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.StringEncoder;

public class StringEncoderComparator implements Comparator {


    private final StringEncoder stringEncoder;

    public StringEncoderComparator() {
        this.stringEncoder = null;
    }

    public StringEncoderComparator(StringEncoder stringEncoder) {
        this.stringEncoder = stringEncoder;
    }

    public int compare(Object o1, Object o2) {
        int compareCode = 0;
        try {
            Comparable s1 = (Comparable) this.stringEncoder.encode(o1);
            Comparable s2 = (Comparable) this.stringEncoder.encode(o2);
            compareCode = s1.compareTo(s2);
            return compareCode;
        } catch (EncoderException e) {
            return 0;
        }
    }
}
