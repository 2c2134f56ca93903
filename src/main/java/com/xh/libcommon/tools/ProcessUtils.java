/*
 * Static process helpers built on system services obtained from Utils' context. They find the
 * foreground process, falling back to usage statistics on newer platform versions, and list the
 * packages of running processes. They also ask ActivityManager to kill background processes, then
 * re-query the running list to report what actually went away.
 */
package com.xh.libcommon.tools;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.xh.libcommon.pack.StringDecoder;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Process utils
 * <ul>
 * <li>Get foreground process name</li>
 * <li>Kill all background processes</li>
 * <li>Kill background processes</li>
 * </ul>
 *
 */
public final class ProcessUtils {

    /**
     * Throwing here stops instantiation even through reflection.
     */
    private ProcessUtils() {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Return the foreground process name.
     * <p>Must hold {@code<uses-permission android:name="android.permission.PACKAGE_USAGE_STATS"/>}</p>
     *
     * @return the foreground process name
     */
    public static String getForegroundProcessName() {
        // First pass: returns the name of the first running process whose importance is
        // IMPORTANCE_FOREGROUND.
        ActivityManager am = (ActivityManager) Utils.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> pInfo = am.getRunningAppProcesses();
        if (pInfo != null && pInfo.size() != 0) {
            for (ActivityManager.RunningAppProcessInfo aInfo : pInfo) {
                if (aInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return aInfo.processName;
                }
            }
        }

        // The usage-stats fallback runs only above LOLLIPOP, so from API 22 on. Older versions go
        // straight to null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            String currentApp = null;
            PackageManager packageManager = Utils.getContext().getPackageManager();

            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Continues only if some activity resolves the decoded intent. Otherwise it logs and
            // returns null.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            System.out.println(list);
            if (list.size() > 0) {

                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(Utils.getContext().getPackageName(), 0);

                    AppOpsManager appOpsManager = (AppOpsManager) Utils.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // If the app op is not allowed, it starts the intent's activity from the app
                    // context and then checks again at once. If it is still not allowed, it logs
                    // and returns null.
                    if (appOpsManager.checkOpNoThrow(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            applicationInfo.uid, applicationInfo.packageName) != AppOpsManager.MODE_ALLOWED) {
                        Utils.getContext().startActivity(intent);
                    }
                    if (appOpsManager.checkOpNoThrow(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            applicationInfo.uid, applicationInfo.packageName) != AppOpsManager.MODE_ALLOWED) {
                        LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return null;
                    }
                    UsageStatsManager usageStatsManager = (UsageStatsManager) Utils.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    long endTime = System.currentTimeMillis();
                    // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, or one week. The value fits in an
                    // int before it widens to long.
                    long beginTime = endTime - 7 * 24 * 60 * 60 * 1000;
                    List<UsageStats> usageStatses = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);
                    if (usageStatses == null || usageStatses.isEmpty()) {
                        return null;
                    }
                    UsageStats recentStats = null;
                    // Keeps the entry with the strictly latest getLastTimeUsed, and ties keep the
                    // earlier entry. For times 5, 9, 9, the first 9 wins.
                    for (UsageStats usageStats : usageStatses) {
                        if (recentStats != null && usageStats.getLastTimeUsed() <= recentStats.getLastTimeUsed()) {
                            continue;
                        }
                        recentStats = usageStats;
                    }
                    // This result is a package name taken from usage stats, not a process name as
                    // in the first pass.
                    currentApp = recentStats == null ? null : recentStats.getPackageName();
                    return currentApp;

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }


            } else {
                LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return null;
    }

    /**
     * Return the packages of all running processes.
     *
     * @return all background processes
     */
    public static Set<String> getAllBackgroundProcesses() {
        // Unions pkgList across all running processes with no importance filter, so foreground
        // packages are included. The set removes packages shared by several processes.
        ActivityManager am = (ActivityManager) Utils.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
        Set<String> set = new HashSet<>();
        for (ActivityManager.RunningAppProcessInfo aInfo : info) {
            Collections.addAll(set, aInfo.pkgList);
        }
        return set;
    }

    /**
     * Kill all background processes.
     * <p>Must hold
     * {@code<uses-permission android:name="android.permission.KILL_BACKGROUND_PROCESSES"/>}</p>
     *
     * @return the background processes were killed
     */
    public static Set<String> killAllBackgroundProcesses() {
        // Requests a kill for every listed package and records each one as a candidate.
        ActivityManager am = (ActivityManager) Utils.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
        Set<String> set = new HashSet<>();
        for (ActivityManager.RunningAppProcessInfo aInfo : info) {
            for (String pkg : aInfo.pkgList) {
                am.killBackgroundProcesses(pkg);
                set.add(pkg);
            }
        }
        // Re-queries and drops packages that still run, so the result holds only the packages that
        // disappeared. If {a,b,c} ran before and {c} after, the result is {a,b}.
        info = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo aInfo : info) {
            for (String pkg : aInfo.pkgList) {
                set.remove(pkg);
            }
        }
        return set;
    }

    /**
     * Kill background processes.
     * <p>Must hold
     * {@code<uses-permission android:name="android.permission.KILL_BACKGROUND_PROCESSES"/>}</p>
     *
     * @param packageName The name of the package.
     * @return {@code true}: kill background processes successfully<br>{@code false}: otherwise
     */
    public static boolean killBackgroundProcesses(final String packageName) {
        // A kill is requested only when some running process lists packageName.
        ActivityManager am = (ActivityManager) Utils.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
        // A null or empty process list counts as success, both before and after the kill.
        if (info == null || info.size() == 0) return true;
        for (ActivityManager.RunningAppProcessInfo aInfo : info) {
            if (Arrays.asList(aInfo.pkgList).contains(packageName)) {
                am.killBackgroundProcesses(packageName);
            }
        }
        // Returns false if any process still lists the package after the kill, and true otherwise.
        info = am.getRunningAppProcesses();
        if (info == null || info.size() == 0) return true;
        for (ActivityManager.RunningAppProcessInfo aInfo : info) {
            if (Arrays.asList(aInfo.pkgList).contains(packageName)) {
                return false;
            }
        }
        return true;
    }
}
