/*
 * Exit result callback: success carries no data, and failure carries a message.
 */
package com.xh.libcommon.listener;

/** 退出游戏回调：onSuccess 确认退出，onFailed 取消 */
public interface IExitListener {

    void onSuccess();

    void onFailed(String msg);
}
