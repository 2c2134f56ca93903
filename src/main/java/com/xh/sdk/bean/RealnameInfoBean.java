/*
 * Reply whose data carries the outcome fields, a possible new access token and id_info. id_info
 * stays null when absent, missing ints read as 0 and missing booleans as false.
 */
package com.xh.sdk.bean;

public class RealnameInfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public boolean enter_game;
        /** 0..3 */
        public int auth_result;
        public boolean is_auth;
        public String access_token;
        public IdInfo id_info;
        public String error_msg;
    }

    public static class IdInfo {
        public String real_name;
        public String id_number;
    }
}
