/*
 * Declares a single constant, ONE_KEY. Supporting another method means adding a constant together
 * with its code.
 */
package com.xh.libcommon.pack;

/** 登录方式，code 为发给服务器的取值 */
public enum LoginType {
    ONE_KEY(StringDecoder.decode(new byte[]{}, new byte[]{}));

    private final String code;

    LoginType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
