/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.xh.libcommon.pack;

public interface OnActionListener {
    void onAction();
}
