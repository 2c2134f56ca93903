// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the handle for talking to the WeChat app.
// Not the vendor's code; only the members this SDK calls.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
