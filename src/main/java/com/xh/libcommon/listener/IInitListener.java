/*
 * Passed straight to init: success carries no data, and failure carries a message.
 */
package com.xh.libcommon.listener;

/** 初始化结果回调 */
public interface IInitListener {

    void onInitSuccess();

    void onInitFailed(String msg);
}
