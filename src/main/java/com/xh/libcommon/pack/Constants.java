/*
 * Holds lookup keys and one status code shared across the package. Each string is produced by
 * StringDecoder.decode when its class initializes, and is grouped by where it is used: config,
 * API, and preference keys. All fields are public, static and non-final, so any reassignment is
 * seen by every later reader. RealnameConfigViewModel reads prefTokenKey to build its request and
 * compares responses against SuccessCode.SUCCESS.
 */
package com.xh.libcommon.pack;

public class Constants {

    /**
     * Static initializers run in declaration order on first use of Constants, so each decode call
     * runs once per class load.
     */
    public static String configKey1 = StringDecoder.decode(new byte[]{},new byte[]{});
    public static String configKey2 = StringDecoder.decode(new byte[]{},new byte[]{});
    /**
     * SharedPreferences key of the access token
     * */
    public static String prefTokenKey = StringDecoder.decode(new byte[]{},new byte[]{});
    public static String prefUinfoKey = StringDecoder.decode(new byte[]{},new byte[]{});
    public static String configKey4 = StringDecoder.decode(new byte[]{},new byte[]{});
    public static String configKey5 = StringDecoder.decode(new byte[]{},new byte[]{});
    public static String prefLoggedOutKey = StringDecoder.decode(new byte[]{},new byte[]{});
    public static String configKey7 = StringDecoder.decode(new byte[]{},new byte[]{});
    public static String configKey8 = StringDecoder.decode(new byte[]{},new byte[]{});

    /**
     * As a nested static class, ConfigKeys initializes on its own first access, not when Constants
     * loads; the same holds for ApiKeys and PrefKeys.
     */
    public static class ConfigKeys {
        public static String configKeyA = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String configKeyB = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String configKeyRegister = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String configKeyLogin = StringDecoder.decode(new byte[]{},new byte[]{});
    }

    /**
     * Ten decoded strings, accessed only by field name.
     */
    public static class ApiKeys {
        public static String apiKeyA = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String apiKeyB = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String apiKeyC = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String apiKeyD = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String apiKeyE = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String apiKeyF = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String apiKeyG = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String apiKeyH = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String apiKeyI = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String apiKeyJ = StringDecoder.decode(new byte[]{},new byte[]{});
    }

    /**
     * Six decoded strings.
     */
    public static class PrefKeys {
        public static String prefKeyA = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String prefKeyB = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String prefKeyC = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String prefKeyD = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String prefKeyE = StringDecoder.decode(new byte[]{},new byte[]{});
        public static String prefKeyF = StringDecoder.decode(new byte[]{},new byte[]{});
    }

    public static class SuccessCode {
        /**
         * Response code treated as success; handleConfig acts on a response only when its code
         * equals this value.
         */
        public static int SUCCESS = 200;
    }
    
}
