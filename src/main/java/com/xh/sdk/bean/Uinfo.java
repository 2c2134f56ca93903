/*
 * User fields converted to and from JSON with fastjson. parseUinfo ignores the object it is called
 * on and returns a new Uinfo, or null when the input is null, empty or fails to parse.
 */
package com.xh.sdk.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/** 用户信息，登录时加密后作为 uinfo 参数发送，登录结果里解密得到 */
public class Uinfo {
    public String uid;
    public String uname;
    public String mobile;
    public String password;

    /** 解析 JSON；空串或格式不对时返回 null */
    public Uinfo parseUinfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, Uinfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson() {
        // All four fields are written, so the password is in plain text in this JSON until it is
        // encrypted.
        return JSON.toJSONString(this);
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
