/*
 * Initialization reply read by fastjson. data.common holds the encrypted device string and
 * optional update info, data.login_options the flags for each login way, and data.url.privacy the
 * two agreement addresses. Any nested object absent from the reply stays null, so each level needs
 * a null check. Replies with no data, or with only common, both occur.
 */
package com.xh.sdk.bean;

public class InitBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public CommonBean common;
        public LoginOptions login_options;
        public UrlBean url;

        public static class CommonBean {
            /** 加密的设备信息 JSON */
            public String device;
            public UpdateBean update;
        }

        public static class UpdateBean {
            public String url;
            public String desc;
            /** 1 = 强制更新 */
            public int type;
        }

        public static class LoginOptions {
            public Option one_click_login;
            public Option account_register;
            public Option wechat_auth;
        }

        public static class Option {
            /**
             * A missing enabled field reads as false, so an option not mentioned in the reply
             * counts as off.
             */
            public boolean enabled;
        }

        public static class UrlBean {
            public Privacy privacy;
        }

        public static class Privacy {
            public String user_agreement_url;
            public String privacy_policy_url;
        }
    }
}
