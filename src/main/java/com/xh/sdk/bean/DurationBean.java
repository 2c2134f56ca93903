/*
 * Reply whose data holds one boolean, enter_game. data stays null when the reply omits it.
 */
package com.xh.sdk.bean;

public class DurationBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public boolean enter_game;
    }
}
