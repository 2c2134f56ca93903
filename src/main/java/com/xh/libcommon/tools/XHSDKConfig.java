/*
 * Holds the SDK's settings in static fields filled from a JSON file in the app's assets.
 * getInstance runs loadConfig once under double-checked locking; a getter called before any load
 * returns the starting empty strings. loadConfig reads the asset into one string, strips some
 * characters, flattens the JSON into a string map with jsonToMap, and reads five keys from it.
 * getXhMid uses a value set at run time through setMideaMid whenever isNonEmptyNumeric accepts it.
 */
package com.xh.libcommon.tools;

import com.xh.libcommon.pack.StringDecoder;
import com.xh.libcommon.global.AppGlobals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XHSDKConfig {

    private static volatile XHSDKConfig instance = null;
    /**
     * These start as "", but map.get returns null for a key the file lacks, so after a load any of
     * them may be null.
     */
    private static String XH_PID = "";
    private static String XH_GID = "";
    private static String XH_GAME_KEY = "";
    private static String XH_MID = "";
    private static String XH_P_MID = "";
    public static String SDK_VERSION = StringDecoder.decode(new byte[]{}, new byte[]{});

    // 动态mid，为非空数字时优先于XH_MID
    public static String MIDEA_MID = "";

    public static XHSDKConfig getInstance() {
        if (instance == null) {
            synchronized (XHSDKConfig.class) {
                if (instance == null) {
                    // The config is loaded before the volatile instance is set, so a thread that
                    // sees a non-null instance also sees the loaded fields.
                    loadConfig();
                    instance = new XHSDKConfig();
                }
            }
        }
        return instance;

    }

    /**
     * Public, so calling it again re-reads the asset and overwrites the fields.
     */
    public static void loadConfig() {
        String configFile = StringDecoder.decode(new byte[]{}, new byte[]{});
        String strCfg = readFileToString(configFile);
        try {
            // If the asset could not be read, strCfg is "" and this throws; the catch below leaves
            // the fields as they were.
            JSONObject jsonObj = new JSONObject(strCfg);
            Map<String, String> map = jsonToMap(jsonObj);
            XH_PID = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            XH_GID = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            XH_GAME_KEY = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            XH_MID = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            XH_P_MID = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            LogUtil.e(StringDecoder.decode(new byte[]{}, new byte[]{}));

        }
    }

    public static String getXhPid() {
        return XH_PID;
    }

    public static String getXhGid() {
        return XH_GID;
    }

    public static String getXhGameKey() {
        return XH_GAME_KEY;
    }

    public static String getXhMid() {
        // If MIDEA_MID is null, empty or does not match the pattern, the value loaded from the
        // config is returned.
        if (isNonEmptyNumeric(getMideaMid())) {
            return getMideaMid();
        }
        return XH_MID;
    }

    public static String getXhPMid() {
        return XH_P_MID;
    }


    public static String getMideaMid() {
        return MIDEA_MID;
    }

    public static void setMideaMid(String mid) {
        XHSDKConfig.MIDEA_MID = mid;
    }

    static String readFileToString(String fileName) {
        InputStream inStream = null;
        String content = "";
        try {
            // Uses the Application's assets when one is set, otherwise the assets of the context
            // from AppGlobals.getContext.
            if (AppGlobals.getApplication() != null) {
                inStream = AppGlobals.getApplication().getAssets().open(fileName);
            } else {
                inStream = AppGlobals.getContext().getAssets().open(fileName);
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(inStream, StringDecoder.decode(new byte[]{}, new byte[]{})));
            String str = br.readLine();
            while (str != null) {
                // Lines are joined with no separator, so the asset's line breaks disappear.
                content += str;
                str = br.readLine();
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any failure is printed, and content keeps whatever was read so far, possibly "".
            e.printStackTrace();
        }
        // Removes every space, including spaces inside JSON string values, along with two decoded
        // substrings.
        content = content.replace((StringDecoder.decode(new byte[]{}, new byte[]{})), "").replace(" ", "").replace((StringDecoder.decode(new byte[]{}, new byte[]{})), "");
        return content;
    }


    // Convert JSON object to Map
    public static Map<String, String> jsonToMap(JSONObject jsonObj) {
        Map map = new HashMap<>();
        Iterator<String> keys = jsonObj.keys();

        while (keys.hasNext()) {
            String key = keys.next();

            try {
                Object o = jsonObj.get(key);
                if (o instanceof String) {
                    // Strings are stored as they are; other scalars go through String.valueOf, so
                    // 10 becomes "10".
                    map.put(key, (String) o);
                } else if (o instanceof JSONObject) {
                    JSONObject jo = (JSONObject) o;
                    if (jo.keys().hasNext()) {
                        // Nested objects are flattened: {"a":{"b":"1"}} gives {b=1} and drops "a";
                        // a later key with the same name overwrites an earlier one, and an empty
                        // object adds nothing.
                        map = setMap(jsonToMap(jo), map);
                    }
                } else if (o instanceof JSONArray) {
                    JSONArray ja = (JSONArray) o;
                    for (int i = 0; i < ja.length(); i++) {
                        // A non-object element throws JSONException, which is caught outside the
                        // loop, so the rest of that array is skipped and the next key is
                        // processed.
                        JSONObject jo = ja.getJSONObject(i);
                        if (jo.keys().hasNext()) {
                            map = setMap(jsonToMap(jo), map);
                        }
                    }
                } else {
                    map.put(key, String.valueOf(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    // Set values from source to target
    public static Map<String, String> setMap(Map<String, String> source, Map<String, String> target) {
        // A null target gets a new map; a source value overwrites the target's value for the same
        // key.
        if (target == null) {
            target = new HashMap<>();
        }
        for (String key : source.keySet()) {
            String value = source.get(key);
            target.put(key, value);
        }
        return target;
    }

    public static boolean isNonEmptyNumeric(String str) {
        // Null and empty strings are rejected before the pattern is tried.
        return str != null && !str.isEmpty() && str.matches(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
