/*
 * Reply whose data holds two boolean flags and a message. Booleans missing from the reply read as
 * false.
 */
package com.xh.sdk.bean;

public class RealnameConfigBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public boolean need_auth;
        public boolean enter_game;
        public String msg;
    }
}
