/*
 * Asks DeviceIdService for the OAID on the first getOAID call and caches it. A null answer is
 * cached as an empty string so the lookup runs only once.
 */
package com.xh.libcommon.tools;

import com.xh.stubs.oaid.DeviceIdService;

/**
 * OAID（匿名设备标识）：向厂商设备标识服务查询一次并缓存；无标识时为 ""
 */
public class OAIDUtils {

    private static volatile String oaid;

    public static void initOAID() {
        String id = DeviceIdService.getOAID(LoadConfig.context());
        oaid = id == null ? "" : id;
    }

    public static String getOAID() {
        if (oaid == null) {
            initOAID();
        }
        return oaid;
    }
}
