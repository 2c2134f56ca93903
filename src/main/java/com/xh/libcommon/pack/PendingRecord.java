/*
 * Holds an order id, a type and a count; the constructor leaves id at 0, so it must be set
 * separately.
 */
package com.xh.libcommon.pack;

public class PendingRecord {
    public String orderId;
    public String type;
    public int count;
    public int id;

    public PendingRecord(String orderId, String type, int count) {
        this.orderId = orderId;
        this.type = type;
        this.count = count;
    }
}
