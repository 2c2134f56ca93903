/*
 * Reply whose data holds three int fields and a url string, and is null when absent.
 */
package com.xh.sdk.bean;

public class LoginDialogBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int back;
        public int state;
        /** 分钟 */
        public int interval;
        public String url;
    }
}
