/*
 * Reply with only BaseBean's code, msg and busAction, adding no fields of its own.
 */
package com.xh.sdk.bean;

public class SdkUserInfo extends BaseBean {
}
