/*
 * Receives SDK events for statistics: one Application-level init, Activity lifecycle calls, and
 * four business events for the device report, payment, registration and login. setPayment takes
 * uid as an Object, while the other two events take it as a String.
 */
package com.xh.libcommon.base;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * 统计插件接口（类名由 LoadConfig 的 xh_sta_global_statistic 配置，空则不启用）
 */
public interface IStatistics {

    void initOnApplication(Application application);

    void onCreate(Bundle savedInstanceState);

    void onStart(Context context);

    void onRestart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    /** 设备信息上报成功 */
    void onDeviceSuccessfully(Context context);

    /** 支付成功：用户 uid、SDK 订单号、支付方式、金额 */
    void setPayment(Object uid, String orderNo, String payType, Object price);

    /** 注册成功 */
    void onRegisterInter(String uid);

    /** 登录成功 */
    void onLoginBtn(String uid);
}
