/*
 * Checks a per-key throttle: the first call on a key returns false, a repeat inside the window
 * returns true, and a call after the window returns false again.
 */
package com.xh.libcommon.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThrottleUtilTest {

    @Test
    public void secondCallWithinWindowIsThrottledPerKey() {
        assertFalse(ThrottleUtil.shouldThrottle("tu_a", 60000));
        assertTrue(ThrottleUtil.shouldThrottle("tu_a", 60000));
        assertFalse(ThrottleUtil.shouldThrottle("tu_b", 60000));
    }

    @Test
    public void callAfterWindowPasses() throws Exception {
        assertFalse(ThrottleUtil.shouldThrottle("tu_c", 30));
        // 60 ms is twice the 30 ms window, which leaves room for timer slack.
        Thread.sleep(60);
        assertFalse(ThrottleUtil.shouldThrottle("tu_c", 30));
        assertTrue(ThrottleUtil.shouldThrottle("tu_c", 30));
    }
}
