package com.xh.libcommon.pack;

public class Mode {
    public static final int MODE_THREE = 3;
    public static final int MODE_TWO = 2;
    public int value;

    public Mode(int value) {
        this.value = value;
    }

    public static Mode ofThree() {
        return new Mode(MODE_THREE);
    }

    public static Mode ofTwo() {
        return new Mode(MODE_TWO);
    }

    public int getValue() {
        return value;
    }

}
