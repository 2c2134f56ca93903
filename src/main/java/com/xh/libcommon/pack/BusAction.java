package com.xh.libcommon.pack;

/** 标在 Bus 事件 bean 上，区分发出它的请求 */
public enum BusAction {
    LOGIN, AUTO_LOGIN, ACCOUNT_LOGIN, CODE_LOGIN, PASSWORD_LOGIN, LOGOUT,
    RESET_PASSWORD, SEND_CODE, GET_CODE, REALNAME_CONFIG
}
