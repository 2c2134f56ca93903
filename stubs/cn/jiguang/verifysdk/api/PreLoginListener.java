// Stand-in for the carrier one-key sign-in SDK (cn.jiguang.verifysdk, not served by Maven).
// Not the vendor's code; only the members this SDK calls.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String content, JSONObject operatorReturn);
}
