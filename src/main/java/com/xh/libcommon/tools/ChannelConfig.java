/*
 * Loads four channel values from a JSON asset and serves them through static getters. getInstance
 * runs loadConfig under a class lock with double-checked locking before it publishes the instance.
 * The getters themselves do not trigger loading, so each returns "" until getInstance or
 * loadConfig has run.
 */
package com.xh.libcommon.tools;

import com.xh.libcommon.pack.StringDecoder;

import org.json.JSONObject;

import java.util.Map;

/**
 * 渠道配置（assets 中的渠道配置文件）：pid、gid、mid、p_mid，缺失时为 ""
 */
public class ChannelConfig {

    private static volatile ChannelConfig instance = null;
    private static String XH_PID = "";
    private static String XH_GID = "";
    private static String XH_MID = "";
    private static String XH_P_MID = "";

    public static ChannelConfig getInstance() {
        if (instance == null) {
            synchronized (ChannelConfig.class) {
                if (instance == null) {
                    loadConfig();
                    // loadConfig runs before the volatile instance is written, so a thread that
                    // sees a non-null instance also sees the loaded values.
                    instance = new ChannelConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Being public, this can be called again to reread the asset at any time.
     */
    public static void loadConfig() {
        try {
            String configFile = StringDecoder.decode(new byte[]{}, new byte[]{});
            JSONObject jsonObj = new JSONObject(LoadConfig.readAsset(LoadConfig.context(), configFile));
            Map<String, String> map = XHSDKConfig.jsonToMap(jsonObj);
            XH_PID = LoadConfig.value(map, StringDecoder.decode(new byte[]{}, new byte[]{}));
            XH_GID = LoadConfig.value(map, StringDecoder.decode(new byte[]{}, new byte[]{}));
            XH_MID = LoadConfig.value(map, StringDecoder.decode(new byte[]{}, new byte[]{}));
            XH_P_MID = LoadConfig.value(map, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            LogUtil.e(String.valueOf(e));
        }
    }

    public static String getXhPid() {
        return XH_PID;
    }

    public static String getXhGid() {
        return XH_GID;
    }

    public static String getXhMid() {
        return XH_MID;
    }

    public static String getXhPMid() {
        return XH_P_MID;
    }
}
