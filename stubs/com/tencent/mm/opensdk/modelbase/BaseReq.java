// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the base of requests sent to WeChat.
// Not the vendor's code; only the members this SDK calls.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
