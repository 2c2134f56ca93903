/*
 * Application subclass that hands its base-context attach, creation, termination and
 * configuration-change events to the XhImp singleton.
 */
package com.xh.libcommon.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Forwards application lifecycle callbacks to {@link XhImp}.
 */
public class XhApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // super runs first in each override, so the framework has finished its own handling before
        // XhImp and the plugin layer see the event.
        XhImp.getInstance().onAttachBaseContext(XhApplication.this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XhImp.getInstance().onApplicationCreate(XhApplication.this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        XhImp.getInstance().onTerminate(XhApplication.this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XhImp.getInstance().onConfigurationChanged(newConfig);
    }
}
