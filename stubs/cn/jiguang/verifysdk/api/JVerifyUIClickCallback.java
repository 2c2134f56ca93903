// Stand-in for the carrier one-key sign-in SDK (cn.jiguang.verifysdk, not served by Maven).
// Not the vendor's code; only the members this SDK calls.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
