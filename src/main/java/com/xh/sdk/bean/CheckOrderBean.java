/*
 * Order status reply. data holds two int flags plus the amount and order number as strings, and
 * stays null when the reply has no data.
 */
package com.xh.sdk.bean;

public class CheckOrderBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        /** 1 = 已支付 */
        public int play;
        /** 1 = 需上报统计 */
        public int send;
        public String amt;
        public String my_order_no;
    }
}
