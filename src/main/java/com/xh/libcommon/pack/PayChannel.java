/*
 * Maps each payment channel constant to its numeric id, 1 through 4, as used in the pay list.
 */
package com.xh.libcommon.pack;

/** 支付列表里的渠道 id（PayListBean.DataBean.id） */
public enum PayChannel {
    CHANNEL_A(1), CHANNEL_B(2), CHANNEL_C(3), CHANNEL_D(4);

    private final int id;

    PayChannel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
