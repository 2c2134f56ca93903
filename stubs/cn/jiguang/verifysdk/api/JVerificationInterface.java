// Stand-in for the carrier one-key sign-in SDK (cn.jiguang.verifysdk, not served by Maven).
// Not the vendor's code; only the members this SDK calls. It answers as a phone without carrier
// sign-in: init reports a failure, nothing is enabled, pre-login and sign-in report failures.
// The callers take 7000 (pre-login) and 6000 (sign-in) as success; the failure codes below are none of those.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    public static final int CODE_INIT_FAILED = 8004;
    public static final int CODE_PRELOGIN_FAILED = 7001;
    public static final int CODE_LOGIN_FAILED = 6001;
    static final String NOT_SUPPORTED = "carrier sign-in not available on this phone";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        callback.onResult(CODE_INIT_FAILED, NOT_SUPPORTED);
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(CODE_PRELOGIN_FAILED, NOT_SUPPORTED, null);
    }

    public static void loginAuth(Context context, VerifyListener listener) {
        listener.onResult(CODE_LOGIN_FAILED, NOT_SUPPORTED, null, null);
    }

    /** No sign-in page is ever shown, so the page layout is not kept. */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void dismissLoginAuthActivity() {
    }
}
