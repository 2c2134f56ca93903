/*
 * Acts as a single front for a game SDK plugin and a statistics plugin, both created by reflection
 * from class names that LoadConfig supplies. Each IPluginLogic call is forwarded to the SDK plugin
 * when one can be built. Most Activity lifecycle calls also go to the statistics plugin, always
 * after the SDK plugin. Before forwarding, most calls that carry a Context pass it to
 * setApplication, so AppGlobals gets filled from whichever call comes first. With no plugin
 * configured, void calls do nothing and getters return "" or false.
 */
package com.xh.libcommon.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.xh.libcommon.base.IPluginLogic;
import com.xh.libcommon.base.IStatistics;
import com.xh.libcommon.global.AppGlobals;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;

/**
 * 插件类管理
 */


public class PluginUtils implements IPluginLogic {

    /**
     * Shared cache for the SDK plugin, set only when creation succeeds. It stays null when the
     * config names no class or creation throws, so every later call loads the config and tries
     * again.
     */
    private static volatile IPluginLogic iPluginLogic;
    /**
     * Shared cache for the statistics plugin, with the same rule as iPluginLogic: it stays null
     * until one creation attempt succeeds.
     */
    private static volatile IStatistics iStatistics;
    /**
     * Set by getInstance. Being volatile lets the unlocked first check see a fully built instance.
     */
    public static volatile PluginUtils pluginUtils;

    /**
     * Double-checked locking. The second null check inside the lock makes two threads that enter
     * at the same time create only one instance.
     */
    public static PluginUtils getInstance() {
        if (pluginUtils == null) {
            synchronized (PluginUtils.class) {
                if (pluginUtils == null) {
                    pluginUtils = new PluginUtils();
                }
            }
        }
        return pluginUtils;
    }

    /**
     * Returns the cached instance if there is one. Otherwise it loads the config, reads the class
     * name and builds the plugin through PluginFactory with no arguments. It returns null when the
     * name is empty or creation throws; the exception is printed, not rethrown.
     */
    public IStatistics getiStatistics() {
        if (iStatistics != null) {
            return iStatistics;
        }
        LoadConfig.getInstance().loadConfig();
        String xhStaGlobalStatistic = LoadConfig.getXh_sta_global_statistic();
        if (TextUtils.isEmpty(xhStaGlobalStatistic)) {
            return null;
        }
        try {
            iStatistics = (IStatistics) PluginFactory.newPluginNoParam(LoadConfig.getXh_sta_global_statistic());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iStatistics;
    }

    /**
     * Same lazy pattern as getiStatistics, but for the SDK plugin. Each forwarding method calls
     * this twice, and after the first success both calls return the cached instance.
     */
    public IPluginLogic getSDKPlugin() {
        if (iPluginLogic != null) {
            return iPluginLogic;
        }
        LoadConfig.getInstance().loadConfig();
        String xhSdkPlugin = LoadConfig.getInstance().getXh_sdk_plugin();
        if (TextUtils.isEmpty(xhSdkPlugin)) {
            return null;
        }
        try {
            iPluginLogic = (IPluginLogic) PluginFactory.newPluginNoParam(xhSdkPlugin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iPluginLogic;
    }

    /**
     * Records the application before forwarding, so AppGlobals is filled at the earliest lifecycle
     * step.
     */
    @Override
    public void onAttachBaseContext(Application application, Context context) {
        setApplication(application);
        if (getSDKPlugin() != null) {
            getSDKPlugin().onAttachBaseContext(application, context);
        }
    }

    /**
     * 初始化
     */
    @Override
    public void onApplicationCreate(Application context) {
        // The SDK plugin sees onApplicationCreate before the statistics plugin is initialised.
        // Either lookup may be the first to load the config.
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().onApplicationCreate(context);
        }
        if (getiStatistics() != null) {
            getiStatistics().initOnApplication(context);
        }
    }

    @Override
    public void onTerminate(Application context) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().onTerminate(context);
        }
    }

    /**
     * Has no Context parameter, so AppGlobals is not touched here.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (getSDKPlugin() != null) {
            getSDKPlugin().onConfigurationChanged(configuration);
        }
    }

    /**
     * Pattern shared by onStart through onDestroy: record the context, then call the SDK plugin,
     * then the statistics plugin. Each target is skipped on its own when it is unavailable.
     */
    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().onCreate(context, savedInstanceState);
        }
        if (getiStatistics() != null) {
            getiStatistics().onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart(Context context) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().onStart(context);
        }
        if (getiStatistics() != null) {
            getiStatistics().onStart(context);
        }
    }

    @Override
    public void onRestart(Context context) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().onRestart(context);
        }
        if (getiStatistics() != null) {
            getiStatistics().onRestart(context);
        }
    }

    @Override
    public void onResume(Context context) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().onResume(context);
        }
        if (getiStatistics() != null) {
            getiStatistics().onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().onPause(context);
        }
        if (getiStatistics() != null) {
            getiStatistics().onPause(context);
        }
    }

    @Override
    public void onStop(Context context) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().onStop(context);
        }
        if (getiStatistics() != null) {
            getiStatistics().onStop(context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().onDestroy(context);
        }
        if (getiStatistics() != null) {
            getiStatistics().onDestroy(context);
        }
    }

    /**
     * Goes only to the SDK plugin. The statistics plugin does not receive new intents.
     */
    @Override
    public void onNewIntent(Context context, Intent intent) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().onNewIntent(context, intent);
        }
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().onSaveInstanceState(context, outState);
        }
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().onConfigurationChanged(context, newConfig);
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().onActivityResult(context, requestCode, resultCode, data);
        }
    }

    /**
     * Has no Context, so setApplication is skipped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (getSDKPlugin() != null) {
            getSDKPlugin().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The result comes back only through iInitListener from the plugin. Without a plugin, the
     * listener is never called.
     */
    @Override
    public void init(Context context, IInitListener iInitListener) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().init(context, iInitListener);
        }
    }

    @Override
    public void login(Context context) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().login(context);
        }
    }

    @Override
    public void logout(Context context) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().logout(context);
        }
    }

    @Override
    public void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo) {
        setApplication(context);
        if (getSDKPlugin() != null) {
            getSDKPlugin().pay(context, orderInfo, roleInfo);
        }
    }

    /**
     * Takes an Activity but does not call setApplication. The call is only forwarded.
     */
    @Override
    public void enterGame(Activity context, RoleInfo roleInfo) {
        if (getSDKPlugin() != null) {
            getSDKPlugin().enterGame(context, roleInfo);
        }
    }

    @Override
    public void createNewRole(Activity context, RoleInfo roleInfo) {
        if (getSDKPlugin() != null) {
            getSDKPlugin().createNewRole(context, roleInfo);
        }
    }

    @Override
    public void roleLevelUp(Activity context, RoleInfo roleInfo) {
        if (getSDKPlugin() != null) {
            getSDKPlugin().roleLevelUp(context, roleInfo);
        }
    }

    @Override
    public void exitGame() {
        if (getSDKPlugin() != null) {
            getSDKPlugin().exitGame();
        }
    }


    /**
     * The listener is handed to the plugin only. When getSDKPlugin returns null, nothing here
     * keeps it.
     */
    @Override
    public void setLoginListener(ILoginListener loginListener) {
        if (getSDKPlugin() != null) {
            getSDKPlugin().setLoginListener(loginListener);
        }
    }

    @Override
    public void setLogoutListener(ILogoutListener logoutListener) {
        if (getSDKPlugin() != null) {
            getSDKPlugin().setLogoutListener(logoutListener);
        }
    }

    @Override
    public void setPayListener(IPayListener payListener) {
        if (getSDKPlugin() != null) {
            getSDKPlugin().setPayListener(payListener);
        }
    }

    @Override
    public void setExitListener(IExitListener exitListener) {
        if (getSDKPlugin() != null) {
            getSDKPlugin().setExitListener(exitListener);
        }
    }

    /**
     * Returns "" when no plugin can be built, so callers get an empty ID rather than null.
     */
    @Override
    public String getPid() {
        if (getSDKPlugin() != null) {
            return getSDKPlugin().getPid();
        }
        return "";
    }

    @Override
    public String getGid() {
        if (getSDKPlugin() != null) {
            return getSDKPlugin().getGid();
        }
        return "";
    }

    /**
     * Same "" fallback as getPid, with the null test written the other way round.
     */
    @Override
    public String getOAID() {
        if (getSDKPlugin() == null)
            return "";
        return getSDKPlugin().getOAID();
    }

    /**
     * Each capability flag falls back to false without a plugin. The matching
     * share/openReview/openForum calls then do nothing.
     */
    @Override
    public boolean shareEnable() {
        if (getSDKPlugin() != null) {
            return getSDKPlugin().shareEnable();
        }
        return false;
    }

    @Override
    public void share() {
        if (getSDKPlugin() != null) {
            getSDKPlugin().share();
        }
    }

    @Override
    public boolean ReviewEnable() {
        if (getSDKPlugin() != null) {
            return getSDKPlugin().ReviewEnable();
        }
        return false;
    }

    @Override
    public void openReview() {
        if (getSDKPlugin() != null) {
            getSDKPlugin().openReview();
        }
    }

    @Override
    public boolean forumEnable() {
        if (getSDKPlugin() != null) {
            return getSDKPlugin().forumEnable();
        }
        return false;
    }

    @Override
    public void openForum() {
        if (getSDKPlugin() != null) {
            getSDKPlugin().openForum();
        }
    }

    /**
     * A null context is ignored. The AppGlobals context is set only once, by the first non-null
     * call. The Application is taken from an Application directly or from an Activity's
     * getApplication. Any other Context type sets only the context.
     */
    public void setApplication(Context context) {
        if (context == null) {
            return;
        }
        if (AppGlobals.getContext() == null) {
            AppGlobals.setContext(context);
        }
        if (context instanceof Application && AppGlobals.getApplication() == null) {
            AppGlobals.init((Application) context);
        } else if (context instanceof Activity && AppGlobals.getApplication() == null) {
            AppGlobals.init(((Activity) context).getApplication());
        }
    }
}
