/*
 * Builds a request from the configured PID and GID plus a timestamp in seconds, signs it with the
 * game key, and posts it with this object as the result handler. A response whose code equals the
 * success constant is stored on the App singleton, while errors and other codes are only logged.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.BallBean;

import java.util.HashMap;

public class BallInfoViewModel extends BaseViewModel<BallBean> {

    @Override
    public void initDatas() {
        HashMap<String, String> params = new HashMap<>();
        params.put(PID, XHSDKConfig.getInstance().getXhPid());
        params.put(GID, XHSDKConfig.getInstance().getXhGid());
        // Seconds, not milliseconds: for example 12345678 ms becomes 12345.
        long tm = System.currentTimeMillis() / 1000;
        params.put(TM, String.valueOf(tm));
        String st = encodeMd5Parameter(params, XHSDKConfig.getXhGameKey());
        // The sign is computed before SIGN is put into the map, so it covers only PID, GID and TM.
        params.put(SIGN,st);
        String url = StringDecoder.decode(new byte[]{}, new byte[]{});
        setUrlNotHost(url);
        addParams(params);
    }

    @Override
    public void loadDatas() {
        // This object is passed in, and its onSuccess and onError overrides receive the outcome.
        post(this);
    }

    @Override
    public void onError(String msg) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
    }

    @Override
    public void onSuccess(BallBean ballBean) {
        if (ballBean.code != Constants.SuccessCode.SUCCESS) {
            LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + ballBean.msg);
        } else {
            App.getInstance().setBallBean(ballBean);
        }
    }

}
