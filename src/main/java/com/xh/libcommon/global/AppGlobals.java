/*
 * Holds the process-wide Application and a separate Context in volatile static fields, so any
 * thread reads the most recently set value; both are null until init or setContext runs.
 */
package com.xh.libcommon.global;

import android.app.Application;
import android.content.Context;

/**
 * 进程内全局 Application / Context 持有者
 */
public class AppGlobals {

    private static volatile Application application;
    private static volatile Context context;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
