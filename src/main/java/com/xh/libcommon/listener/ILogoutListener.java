/*
 * Has a single method, so ExampleGame can set it with a lambda.
 */
package com.xh.libcommon.listener;

/** 注销回调 */
public interface ILogoutListener {

    void onLogoutSuccess();
}
