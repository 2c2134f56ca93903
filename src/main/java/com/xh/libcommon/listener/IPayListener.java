/*
 * Payment result callback: both outcomes carry a code and a message.
 */
package com.xh.libcommon.listener;

/** 支付结果回调 */
public interface IPayListener {

    void onSuccess(String code, String msg);

    void onFailed(String code, String msg);
}
