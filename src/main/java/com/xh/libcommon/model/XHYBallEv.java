/*
 * Immutable floating-ball event holding a single action code, fixed at construction.
 */
package com.xh.libcommon.model;

/**
 * 悬浮球事件：2 显示，3 隐藏
 */
public class XHYBallEv {

    private final int action;

    public XHYBallEv(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "XHYBallEv{action=" + action + "}";
    }
}
