/*
 * Login result handed to the game. uid is typed as Object, so callers must cast it to whatever
 * type the SDK stored there.
 */
package com.xh.libcommon.model;

/**
 * 登录成功后回调给游戏的用户信息
 */
public class UserInfo {

    private String token;
    private Object uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Object getUid() {
        return uid;
    }

    public void setUid(Object uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", token=" + token + "}";
    }
}
