/*
 * Reply whose data holds one string, url. data stays null when the reply omits it.
 */
package com.xh.sdk.bean;

public class ExitGameBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String url;
    }
}
