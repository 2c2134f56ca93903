/*
 * Holds the single way value, 1, that the SDK handles itself instead of opening another app.
 */
package com.xh.libcommon.pack;

/** SDK 内部处理的支付方式（data.way 取此值时不跳转外部应用） */
public enum PayType {
    INSTANCE(1);

    private final int value;

    PayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
