/*
 * Checks that SpUtils keeps each stored value's type, lists stored keys through getAll, and
 * returns the default for a missing or removed key.
 */
package com.xh.libcommon.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xh.libcommon.global.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    @Test
    public void valuesKeepTheirTypeAndCanBeRemoved() {
        AppGlobals.init(RuntimeEnvironment.getApplication());
        SpUtils.putValue("sp_s", "text");
        SpUtils.putValue("sp_b", true);
        SpUtils.putValue("sp_i", 3);
        // 1L << 40 is larger than any int, so this checks that a long is stored and read back as a
        // long.
        SpUtils.putValue("sp_l", 1L << 40);
        SpUtils.putValue("sp_f", 1.5f);
        assertEquals("text", SpUtils.getValue("sp_s", "none"));
        assertEquals(true, SpUtils.getValue("sp_b", false));
        assertEquals(3, SpUtils.getValue("sp_i", 0));
        assertEquals(1L << 40, SpUtils.getValue("sp_l", 0L));
        assertEquals(1.5f, SpUtils.getValue("sp_f", 0f));
        // With a null default, the stored int 3 still comes back.
        assertEquals(3, SpUtils.getValue("sp_i", null));
        assertEquals("none", SpUtils.getValue("sp_missing", "none"));

        assertTrue(SpUtils.getAll().keySet().containsAll(java.util.List.of("sp_s", "sp_b", "sp_i", "sp_l", "sp_f")));
        SpUtils.remove("sp_s");
        assertFalse(SpUtils.getAll().containsKey("sp_s"));
        // After remove, the key is gone from getAll, and reading it falls back to the default.
        assertEquals("none", SpUtils.getValue("sp_s", "none"));
    }
}
