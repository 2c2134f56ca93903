/*
 * Reads the SDK's own JSON asset lazily and exposes three values through static getters, each of
 * which triggers the load. Reading happens at most once per process, and only after a Context is
 * available. A class-wide lock guards the load. The loaded flag is set before parsing, so a read
 * or parse failure is logged and never retried, and the values stay "". The package-level helpers
 * readAsset, value and context are also used by ChannelConfig.
 */
package com.xh.libcommon.tools;

import android.content.Context;

import com.xh.libcommon.global.AppGlobals;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * SDK 自身配置，读取 assets/xh_sdk_config.json：
 * SDK 插件类名、统计插件类名（空为不启用）、游戏服务器地址
 */
public class LoadConfig {

    private static final String CONFIG_FILE = "xh_sdk_config.json";
    private static final String KEY_SDK_PLUGIN = "xh_sdk_plugin";
    private static final String KEY_STATISTIC = "xh_sta_global_statistic";
    private static final String KEY_SERVER_URL = "xh_server_url";

    private static volatile LoadConfig instance;
    private static volatile boolean loaded;
    private static volatile String xh_sdk_plugin = "";
    private static volatile String xh_sta_global_statistic = "";
    private static volatile String xh_server_url = "";

    public static LoadConfig getInstance() {
        if (instance == null) {
            synchronized (LoadConfig.class) {
                if (instance == null) {
                    instance = new LoadConfig();
                }
            }
        }
        return instance;
    }

    /** 读取配置；读到后再次调用不再读取。尚无 Context 时不读，下次再试 */
    public void loadConfig() {
        synchronized (LoadConfig.class) {
            if (loaded) {
                return;
            }
            Context context = context();
            if (context == null) {
                return;
            }
            // Setting the flag before the try means a broken file is not reread on every getter
            // call. A null Context returns before this point, so that case is retried on the next
            // call.
            loaded = true;
            try {
                Map<String, String> map = XHSDKConfig.jsonToMap(new JSONObject(readAsset(context, CONFIG_FILE)));
                xh_sdk_plugin = value(map, KEY_SDK_PLUGIN);
                xh_sta_global_statistic = value(map, KEY_STATISTIC);
                xh_server_url = value(map, KEY_SERVER_URL);
            } catch (Exception e) {
                LogUtil.e(String.valueOf(e));
            }
        }
    }

    /** SDK 插件（IPluginLogic 实现）类名 */
    public static String getXh_sdk_plugin() {
        getInstance().loadConfig();
        return xh_sdk_plugin;
    }

    /** 统计插件（IStatistics 实现）类名，"" 表示不启用 */
    public static String getXh_sta_global_statistic() {
        getInstance().loadConfig();
        return xh_sta_global_statistic;
    }

    /** 游戏服务器基础地址 */
    public static String getXh_server_url() {
        getInstance().loadConfig();
        return xh_server_url;
    }

    /**
     * Prefers the Application and falls back to AppGlobals' other context; when both are null,
     * loadConfig waits for a later call.
     */
    static Context context() {
        Context app = AppGlobals.getApplication();
        return app != null ? app : AppGlobals.getContext();
    }

    /** 以 UTF-8 读取 assets 文件 */
    static String readAsset(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Bytes are gathered in 4096-byte chunks until read returns -1 and decoded once at the
            // end, so a multi-byte UTF-8 character split across two chunks still decodes
            // correctly.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** 取字符串值，缺失时为 "" */
    static String value(Map<String, String> map, String key) {
        Object v = map.get(key);
        return v == null ? "" : v.toString();
    }
}
