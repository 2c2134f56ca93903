/*
 * Implements the plugin entry points by storing state on App and delegating to SdkPluginBase and
 * DialogManager. onCreate, onResume and init record their context as App's current activity when
 * it is an Activity. onResume and onPause restore and hide the float ball, and onDestroy releases
 * it and stops order polling. pay and the three role events first store the given order or role on
 * App, then call the inherited pay or commitRoleInfo. Listeners go to App, the ids come from
 * XHSDKConfig, and share opens the share dialog while review and forum report disabled.
 */
package com.xh.libcommon.pack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.XHSDKConfig;

/**
 * SDK 插件：由 LoadConfig 配置的类名加载，把 IPluginLogic 的调用交给 App / SdkPluginBase / DialogManager
 */
public class XhSdkPlugin extends SdkPluginBase {

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        setActivity(context);
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onRestart(Context context) {
    }

    @Override
    public void onResume(Context context) {
        setActivity(context);
        FloatBallManager floatBall = App.getInstance().floatWindow;
        // The ball is restored only when an access token exists; a null or empty token leaves it
        // hidden from onPause.
        if (floatBall != null && !TextUtils.isEmpty(App.getInstance().getAccessToken())) {
            floatBall.restoreBall();
        }
    }

    @Override
    public void onPause(Context context) {
        FloatBallManager floatBall = App.getInstance().floatWindow;
        if (floatBall != null) {
            floatBall.hideBall();
        }
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
        App app = App.getInstance();
        if (app.floatWindow != null) {
            // Both steps check for null first, since the float ball and the poller may not exist
            // yet.
            app.floatWindow.release();
        }
        if (app.getOrderPoller() != null) {
            app.getOrderPoller().stopPolling();
        }
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void init(Context context, IInitListener initListener) {
        // The activity and listener are stored before the inherited init(context) runs, so both
        // are already set when it starts.
        setActivity(context);
        App.getInstance().setInitListener(initListener);
        init(context);
    }

    @Override
    public void logout(Context context) {
        logout();
    }

    @Override
    public void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo) {
        // The order and role are stored on App first because the inherited pay() takes no
        // arguments.
        App.getInstance().setOrderInfo(orderInfo);
        App.getInstance().setRoleInfo(roleInfo);
        pay();
    }

    @Override
    public void enterGame(Activity activity, RoleInfo roleInfo) {
        App.getInstance().setRoleInfo(roleInfo);
        // Each role event stores the role on App and reports it with its own decoded action
        // string; the three methods differ only in that string.
        commitRoleInfo(roleInfo, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void createNewRole(Activity activity, RoleInfo roleInfo) {
        App.getInstance().setRoleInfo(roleInfo);
        commitRoleInfo(roleInfo, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void roleLevelUp(Activity activity, RoleInfo roleInfo) {
        App.getInstance().setRoleInfo(roleInfo);
        commitRoleInfo(roleInfo, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void setLoginListener(ILoginListener loginListener) {
        App.getInstance().setLoginListener(loginListener);
    }

    @Override
    public void setLogoutListener(ILogoutListener logoutListener) {
        App.getInstance().setLogoutListener(logoutListener);
    }

    @Override
    public void setPayListener(IPayListener payListener) {
        App.getInstance().setPayListener(payListener);
    }

    @Override
    public void setExitListener(IExitListener exitListener) {
        App.getInstance().setExitListener(exitListener);
    }

    @Override
    public String getPid() {
        return XHSDKConfig.getXhPid();
    }

    @Override
    public String getGid() {
        return XHSDKConfig.getXhGid();
    }

    @Override
    public boolean shareEnable() {
        // Share is the only extra feature turned on; openReview and openForum do nothing, matching
        // enable flags that return false.
        return true;
    }

    @Override
    public void share() {
        DialogManager.getInstance().showShareDialog();
    }

    @Override
    public boolean ReviewEnable() {
        return false;
    }

    @Override
    public void openReview() {
    }

    @Override
    public boolean forumEnable() {
        return false;
    }

    @Override
    public void openForum() {
    }

    /**
     * Only an Activity context is recorded; any other context leaves App's current activity
     * unchanged.
     */
    private static void setActivity(Context context) {
        if (context instanceof Activity) {
            App.getInstance().setActivity((Activity) context);
        }
    }
}
