package com.xh.libcommon.pack;

public class PendingRecord {
    public String key;
    public String value;
    public int count;
    public int index;

    public PendingRecord(String key, String value, int count) {
        this.key = key;
        this.value = value;
        this.count = count;
    }
}
