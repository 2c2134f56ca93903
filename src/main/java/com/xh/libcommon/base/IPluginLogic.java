/*
 * Contract through which the SDK hands a plugin everything from the host and the game: Application
 * callbacks, Activity lifecycle callbacks with a Context, the init, login, logout, pay,
 * role-report and exit flows, listener setters, id queries, and feature switches with their open
 * actions.
 */
package com.xh.libcommon.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;

/**
 * SDK 插件接口：生命周期转发、初始化/登录/支付/角色上报/退出、监听设置及功能开关
 */
public interface IPluginLogic {

    void onApplicationCreate(Application context);

    void onAttachBaseContext(Application application, Context context);

    void onTerminate(Application context);

    /**
     * Application-level form with no context; the two-argument onConfigurationChanged below is the
     * Activity-level one.
     */
    void onConfigurationChanged(Configuration configuration);

    void onCreate(Context context, Bundle bundle);

    void onStart(Context context);

    void onRestart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onNewIntent(Context context, Intent intent);

    void onSaveInstanceState(Context context, Bundle bundle);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent intent);

    /**
     * Takes no context, which matches what GameActivity forwards.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * init is the only flow that takes its listener as an argument; login, logout, pay and exit
     * take none, so their listeners have to be set through the setters below beforehand.
     */
    void init(Context context, IInitListener initListener);

    void login(Context context);

    void logout(Context context);

    void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo);

    /**
     * Role reports take an Activity, while init, login, logout and pay accept any Context.
     */
    void enterGame(Activity activity, RoleInfo roleInfo);

    void createNewRole(Activity activity, RoleInfo roleInfo);

    void roleLevelUp(Activity activity, RoleInfo roleInfo);

    void exitGame();

    void setLoginListener(ILoginListener loginListener);

    void setLogoutListener(ILogoutListener logoutListener);

    void setPayListener(IPayListener payListener);

    void setExitListener(IExitListener exitListener);

    String getPid();

    String getGid();

    String getOAID();

    /**
     * Each switch is paired with an action: shareEnable with share, ReviewEnable with openReview,
     * and forumEnable with openForum.
     */
    boolean shareEnable();

    void share();

    boolean ReviewEnable();

    void openReview();

    boolean forumEnable();

    void openForum();
}
