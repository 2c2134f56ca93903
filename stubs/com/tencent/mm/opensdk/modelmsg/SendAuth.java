// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the sign-in request.
// Not the vendor's code; only the members this SDK calls.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
