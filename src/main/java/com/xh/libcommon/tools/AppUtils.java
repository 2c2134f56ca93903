/*
 * Reads the host app's package name, label and version from PackageManager through the global
 * Application. getAppInfo returns null on any exception, and getAppVersionName turns that null, or
 * a null versionName, into an empty string.
 */
package com.xh.libcommon.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xh.libcommon.global.AppGlobals;

/**
 * 宿主应用信息
 */
public class AppUtils {

    public static String getAppPackageName() {
        return AppGlobals.getApplication().getPackageName();
    }

    /** versionName，取不到时为 "" */
    public static String getAppVersionName() {
        AppInfo info = getAppInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 包名、应用名、版本；取不到时为 null */
    public static AppInfo getAppInfo() {
        try {
            Context context = AppGlobals.getApplication();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            AppInfo info = new AppInfo();
            info.packageName = pi.packageName;
            // A missing applicationInfo gives an empty name rather than a NullPointerException.
            info.name = pi.applicationInfo == null ? "" : String.valueOf(pi.applicationInfo.loadLabel(pm));
            info.versionName = pi.versionName;
            info.versionCode = pi.versionCode;
            return info;
        } catch (Exception e) {
            LogUtil.e(String.valueOf(e));
            return null;
        }
    }

    /**
     * A plain holder of the four values; toString prints all of them for logging.
     */
    public static class AppInfo {
        public String packageName;
        public String name;
        public String versionName;
        public int versionCode;

        @Override
        public String toString() {
            return "AppInfo{packageName=" + packageName + ", name=" + name + ", versionName=" + versionName
                    + ", versionCode=" + versionCode + "}";
        }
    }
}
