/*
 * Reply whose data holds an int state, a url and content. A missing state reads as 0, which is not
 * the show value 1.
 */
package com.xh.sdk.bean;

public class TopMsg extends BaseBean {
    public DataBean data;

    public static class DataBean {
        /** 1 = 显示 */
        public int state;
        public String url;
        public String content;
    }
}
