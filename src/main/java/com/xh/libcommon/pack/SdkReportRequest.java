/*
 * Reports an event to the server. Callers set the event data, the type and an optional callback,
 * then call loadDatas, which posts this model through BaseViewModel. initDatas fills the
 * parameters with the SDK config ids, the device id, a timestamp in seconds and an MD5 signature
 * keyed by the game key, then sets the relative path. A successful response is logged and passed
 * to the callback when one is set.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.BaseBean;

import java.util.HashMap;

public class SdkReportRequest extends BaseViewModel<BaseBean> {
    public String eventData;
    public String eventType;
    public CallBack<BaseBean> callBack;

    @Override
    public void initDatas() {
        HashMap<String, String> params = new HashMap<>();

        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventData);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventType);

        params.put(PID, XHSDKConfig.getXhPid());
        params.put(GID, XHSDKConfig.getXhGid());
        params.put(MID, XHSDKConfig.getXhMid());
        params.put(P_MID, XHSDKConfig.getXhPMid());
        params.put(IDFA, DeviceUtil.getDeviceID());

        // The timestamp is in seconds, so 12345678 ms becomes 12345.
        params.put(TM, String.valueOf(System.currentTimeMillis() / 1000));
        // The signature is built from the map as filled so far, so any parameter added after this
        // line is left out of it.
        params.put(SIGN, encodeMd5Parameter(params, XHSDKConfig.getXhGameKey()));

        addParams(params);
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void loadDatas() {
        post(this);
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setCallBack(CallBack<BaseBean> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(BaseBean baseBean) {
        // baseBean must not be null, because toString is called on it.
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{})+baseBean.toString());
        if (callBack != null) {
            callBack.onSuccess(baseBean);
        }
    }

    @Override
    public void onError(String msg) {
        // Errors go only to the callback. When no callback is set, they are dropped.
        if (callBack != null) {
            callBack.onError(msg);
        }
    }
}
