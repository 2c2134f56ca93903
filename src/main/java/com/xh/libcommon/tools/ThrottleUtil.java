/*
 * Limits actions per string key: a static map keeps the time each key was last let through, and
 * calls that come within the interval after that time are refused.
 */
package com.xh.libcommon.tools;

import java.util.HashMap;
import java.util.Map;

public class ThrottleUtil {
    private static final long DEFAULT_THROTTLE_TIME = 2000; // 默认按钮点击事件超过2000毫秒重新加载方法
    private static final Map<String, Long> lastClickTimes = new HashMap<>();

    /**
     * 判断是否应该节流
     *
     * @param key 唯一标识
     * @return 是否应该节流
     */
    public static boolean shouldThrottle(String key) {
        return shouldThrottle(key, DEFAULT_THROTTLE_TIME);
    }

    /**
     * 判断是否应该节流
     *
     * @param key          唯一标识
     * @param throttleTime 节流时间间隔
     * @return 是否应该节流
     */
    public static boolean shouldThrottle(String key, long throttleTime) {
        long currentTime = System.currentTimeMillis();
        Long lastClickTime = lastClickTimes.get(key);

        // With the 2000 ms default, a pass at t=1000 stores 1000; a call at t=3000 is still
        // throttled because 2000 <= 2000, and a call at t=3001 passes.
        if (lastClickTime != null && (currentTime - lastClickTime) <= throttleTime) {
            // 返回true表示不要执行该方法
            return true;
        }

        // Only an allowed call updates the stored time, so blocked calls do not extend the window.
        lastClickTimes.put(key, currentTime);
        return false;
    }
}
