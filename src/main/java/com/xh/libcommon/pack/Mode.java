package com.xh.libcommon.pack;

/**
 * Wraps an int that says whether the floating ball is shown (2) or hidden (3); the two factories
 * build those values, and getValue returns the int unchanged.
 */
public class Mode {
    public static final int HIDE_BALL = 3;
    public static final int SHOW_BALL = 2;
    public int value;

    public Mode(int value) {
        this.value = value;
    }

    public static Mode hideBall() {
        return new Mode(HIDE_BALL);
    }

    public static Mode showBall() {
        return new Mode(SHOW_BALL);
    }

    public int getValue() {
        return value;
    }

}
