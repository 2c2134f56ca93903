/*
 * Login result callback: success delivers a UserInfo holding a token and a uid.
 */
package com.xh.libcommon.listener;

import com.xh.libcommon.model.UserInfo;

/** 登录结果回调 */
public interface ILoginListener {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(String msg);
}
