/*
 * Generic result callback: success carries a typed value, while failure carries only a message.
 */
package com.xh.libcommon.interfaces;

/** 请求结果回调 */
public interface CallBack<T> {

    void onSuccess(T t);

    void onError(String msg);
}
