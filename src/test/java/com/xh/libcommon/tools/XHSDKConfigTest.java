/*
 * Checks that jsonToMap turns a numeric JSON value into its decimal text, so 1001 is read back as
 * the string "1001".
 */
package com.xh.libcommon.tools;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

public class XHSDKConfigTest {

    @Test
    public void numericConfigValueIsReadAsText() throws Exception {
        Map<String, String> map = XHSDKConfig.jsonToMap(new JSONObject("{\"gid\":1001}"));
        String gid = map.get("gid");
        assertEquals("1001", gid);
    }
}
