/*
 * Order reply whose data is null when absent. price is kept as a string, not a number.
 */
package com.xh.sdk.bean;

public class OrderBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String my_order_no;
        public String price;
        /** Base64 编码的支付地址 */
        public String info;
        /** 已查单次数 */
        public int count;
    }
}
