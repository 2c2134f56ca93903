/*
 * Acts as the single entry point that game code calls for lifecycle events and SDK operations, and
 * hands each call on to PluginUtils. Application creation also loads the SDK and channel
 * configuration and starts crash collection. Lifecycle and feature calls make an openLog call and
 * then forward. User-facing operations such as init, login, payment, role events, exit and
 * listener registration first ask ThrottleUtil and return silently when throttled, and the payment
 * and role calls also drop a null argument. The id getters forward with neither logging nor
 * throttling.
 */
package com.xh.libcommon.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.xh.libcommon.pack.StringDecoder;
import com.xh.libcommon.base.IPluginLogic;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.ChannelConfig;
import com.xh.libcommon.tools.CrashInfoCollector;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.PluginUtils;
import com.xh.libcommon.tools.ThrottleUtil;
import com.xh.libcommon.tools.XHSDKConfig;

/**
 * Every IPluginLogic method here delegates to the PluginUtils singleton, so XhImp keeps no state
 * beyond its static instance field.
 */
public class XhImp implements IPluginLogic {
    /**
     * Null until the first getInstance call fills it; being public, code outside getInstance can
     * also read or replace it.
     */
    public static XhImp xhImp;

    /**
     * The outer null check skips locking once the instance exists; the inner check, made while
     * holding the class lock, stops two threads that both saw null from each building an instance.
     */
    public static XhImp getInstance() {
        if (xhImp == null) {
            synchronized (XhImp.class) {
                if (xhImp == null) {
                    xhImp = new XhImp();
                }
            }
        }
        return xhImp;
    }

    @Override
    public void onApplicationCreate(final Application context) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // 加载SDK配置项
        XHSDKConfig.getInstance();
        XHSDKConfig.loadConfig();

        // Channel configuration is loaded after the SDK configuration and before PluginUtils
        // receives the application create event.
        ChannelConfig.getInstance().loadConfig();
        // Crash collection is set up last, with its executor initialised before the crash handler
        // is installed.
        PluginUtils.getInstance().onApplicationCreate(context);
        // 初始化任务
        CrashInfoCollector.getInstance(context).initializeExecutorService();
        // 设置异常处理器
        CrashInfoCollector.getInstance(context).setUpCrashHandler();
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Reached from XhApplication.attachBaseContext, which Android runs before onCreate, so
        // PluginUtils gets the base context before onApplicationCreate loads any configuration.
        PluginUtils.getInstance().onAttachBaseContext(application, context);
    }

    @Override
    public void onTerminate(Application context) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Reached from XhApplication.onTerminate after the framework's own onTerminate has run.
        PluginUtils.getInstance().onTerminate(context);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // This overload carries application-wide configuration changes from XhApplication; the
        // overload taking a Context carries them for a specific caller.
        PluginUtils.getInstance().onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The activity lifecycle forwards from here down are never throttled or null-checked, so
        // every call to them reaches PluginUtils with its arguments unchanged.
        PluginUtils.getInstance().onCreate(context, bundle);
    }

    @Override
    public void onStart(Context context) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onStart(context);
    }

    @Override
    public void onRestart(Context context) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onRestart(context);
    }

    @Override
    public void onResume(Context context) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onResume(context);
    }

    @Override
    public void onPause(Context context) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onPause(context);
    }

    @Override
    public void onStop(Context context) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onDestroy(context);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onNewIntent(context, intent);
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle bundle) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onSaveInstanceState(context, bundle);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // XhImp does not inspect requestCode, resultCode or the intent; all three are passed
        // through as received.
        PluginUtils.getInstance().onActivityResult(context, requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Unlike the other lifecycle forwards this one has no Context argument, so PluginUtils
        // receives the permission result without a caller context.
        PluginUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void init(Context context, IInitListener initListener) {
        // When ThrottleUtil reports a throttle the call returns before logging or forwarding, so
        // initListener is not handed on and this attempt produces no callback through it.
        if (ThrottleUtil.shouldThrottle(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().init(context, initListener);
    }

    @Override
    public void login(Context context) {
        // A throttled login returns with no log, no forwarding and nothing to tell the caller it
        // was skipped.
        if (ThrottleUtil.shouldThrottle(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().login(context);
    }

    @Override
    public void logout(Context context) {
        // Same throttle rule as login: a throttled logout never reaches PluginUtils.
        if (ThrottleUtil.shouldThrottle(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().logout(context);

    }

    @Override
    public void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo) {
        // Throttling is checked before the null test, so a throttled call is dropped whether or
        // not the order is null.
        if (ThrottleUtil.shouldThrottle(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        // A null order is dropped silently, which also keeps the orderInfo.toString call below
        // from failing; roleInfo is not checked and may reach PluginUtils as null.
        if (null == orderInfo) {
            return;
        }
        // The log message ends with the order's toString, so whatever OrderInfo prints is included
        // in it.
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + orderInfo.toString());
        PluginUtils.getInstance().pay(context, orderInfo, roleInfo);
    }

    @Override
    public void enterGame(Activity activity, RoleInfo roleInfo) {
        if (ThrottleUtil.shouldThrottle(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        // A null role is dropped without a log or a forward, and this check has to stay ahead of
        // the roleInfo.toString call below.
        if (null == roleInfo) {
            return;
        }
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + roleInfo.toString());
        PluginUtils.getInstance().enterGame(activity, roleInfo);
    }

    @Override
    public void createNewRole(Activity activity, RoleInfo roleInfo) {
        if (ThrottleUtil.shouldThrottle(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        // Same guards as enterGame: throttle first, then a silent drop for a null role before its
        // toString is used.
        if (null == roleInfo) {
            return;
        }
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + roleInfo.toString());
        PluginUtils.getInstance().createNewRole(activity, roleInfo);

    }

    @Override
    public void roleLevelUp(Activity activity, RoleInfo roleInfo) {
        if (ThrottleUtil.shouldThrottle(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        // Same guards as enterGame, so a level-up with a null role is never reported to
        // PluginUtils.
        if (null == roleInfo) {
            return;
        }
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + roleInfo.toString());
        PluginUtils.getInstance().roleLevelUp(activity, roleInfo);
    }

    @Override
    public void exitGame() {
        // A throttled exit returns early, so no exit request reaches PluginUtils from this call.
        if (ThrottleUtil.shouldThrottle(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().exitGame();
    }

    @Override
    public void setLoginListener(ILoginListener iLoginListener) {
        // A throttled registration leaves the listener unregistered and nothing tells the caller;
        // the three setters below follow the same rule.
        if (ThrottleUtil.shouldThrottle(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().setLoginListener(iLoginListener);
    }

    @Override
    public void setLogoutListener(ILogoutListener iLogoutListener) {
        if (ThrottleUtil.shouldThrottle(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().setLogoutListener(iLogoutListener);
    }

    @Override
    public void setPayListener(IPayListener iPayListener) {
        if (ThrottleUtil.shouldThrottle(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().setPayListener(iPayListener);
    }

    @Override
    public void setExitListener(IExitListener iExitListener) {
        if (ThrottleUtil.shouldThrottle(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().setExitListener(iExitListener);
    }

    @Override
    public String getPid() {
        // The id getters skip both the throttle and the log and return whatever PluginUtils gives,
        // including null if that is its result.
        return PluginUtils.getInstance().getPid();
    }

    @Override
    public String getGid() {
        return PluginUtils.getInstance().getGid();
    }

    @Override
    public String getOAID() {
        return PluginUtils.getInstance().getOAID();
    }

    @Override
    public boolean shareEnable() {
        // Feature checks and feature openers log and forward without throttling, so repeated
        // share, review or forum calls all reach PluginUtils.
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return PluginUtils.getInstance().shareEnable();
    }

    @Override
    public void share() {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().share();
    }

    @Override
    public boolean ReviewEnable() {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // ReviewEnable keeps its capitalised name because it overrides the IPluginLogic method of
        // that name, and the call is forwarded to the PluginUtils method of the same name.
        return PluginUtils.getInstance().ReviewEnable();
    }

    @Override
    public void openReview() {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().openReview();
    }

    @Override
    public boolean forumEnable() {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return PluginUtils.getInstance().forumEnable();
    }

    @Override
    public void openForum() {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().openForum();
    }
}
