/*
 * Plain holder for one saved account. toString prints only loginName and leaves the password and
 * token out.
 */
package com.xh.libcommon.tools.database;

/**
 * 本机保存的 SDK 账号
 */
public class SdkUser {

    public String loginName;
    public String password;
    public String token;

    public SdkUser() {
    }

    @Override
    public String toString() {
        return "SdkUser{loginName=" + loginName + "}";
    }
}
