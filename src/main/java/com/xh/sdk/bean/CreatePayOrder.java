/*
 * data starts as an empty DataBean, so it is non-null even when the reply has no data field.
 */
package com.xh.sdk.bean;

public class CreatePayOrder extends BaseBean {
    public DataBean data = new DataBean();

    public static class DataBean {
        public int way;
        public String url;
    }
}
