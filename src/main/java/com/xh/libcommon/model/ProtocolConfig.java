/*
 * Protocol settings from the server, with the actual fields nested under data. toString prints the
 * nested Data, so a reply without a data object shows as data=null.
 */
package com.xh.libcommon.model;

/**
 * 协议配置（服务端返回）
 */
public class ProtocolConfig {

    public Data data;

    public static class Data {
        /** 协议说明文字 */
        public String instructions_text;
        /** 用户协议地址 */
        public String user_agreement_url;
        /** 隐私政策地址 */
        public String privacy_policy_url;

        @Override
        public String toString() {
            return "Data{instructions_text=" + instructions_text + ", user_agreement_url=" + user_agreement_url
                    + ", privacy_policy_url=" + privacy_policy_url + "}";
        }
    }

    @Override
    public String toString() {
        return "ProtocolConfig{data=" + data + "}";
    }
}
