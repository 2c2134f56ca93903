/*
 * Login reply. data carries the access token, the encrypted uinfo, a registration flag, an
 * optional popup and the user-center text. loginType sits beside data on the bean and is set
 * through setLoginType.
 */
package com.xh.sdk.bean;

import com.xh.libcommon.pack.LoginType;

public class LoginBean extends BaseBean {
    public DataBean data;
    public LoginType loginType;

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public static class DataBean {
        public String access_token;
        /** 加密的 Uinfo JSON */
        public String uinfo;
        public boolean is_reg;
        public Popup popup;
        /** 用户中心（悬浮球菜单）内容 */
        public String ball;
    }

    public static class Popup {
        public int popup_type;
        public String popup_url;
        public String redirect_url;
        public int close;
        /** 秒 */
        public int delay_time;
    }
}
