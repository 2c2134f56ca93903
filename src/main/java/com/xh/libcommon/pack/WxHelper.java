/*
 * Lazily creates one WeChat OpenSDK API object and registers it under APP_ID. The first
 * getInstance call fixes the instance, so the Context passed on later calls is ignored.
 */
package com.xh.libcommon.pack;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台接口
 */
public class WxHelper {
    public static final String APP_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static WxHelper instance;
    public IWXAPI wxApi;

    public WxHelper(Context context) {
        // The application context is used so that the shared API object does not hold on to an
        // Activity.
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        wxApi.registerApp(APP_ID);
    }

    public static synchronized WxHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WxHelper(context);
        }
        return instance;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }
}
